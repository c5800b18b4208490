// Stand-in for Umeng social share's UMusic: music URL, author, title and thumbnail.
package com.umeng.socialize.media;

public class UMusic {

	private final String url;
	private String author;
	private String title;
	private UMImage thumb;

	public UMusic(String url) {
		this.url = url;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
