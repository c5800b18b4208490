// Stand-in for Umeng social share's UMVideo: video URL, title and thumbnail.
package com.umeng.socialize.media;

public class UMVideo {

	private final String url;
	private String title;
	private UMImage thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
