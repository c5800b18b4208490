// Stand-in for Umeng social share's share-content base: keeps text, title, target URL and image.
package com.umeng.socialize.media;

public class BaseShareContent {

	protected String shareContent;
	protected String title;
	protected String targetUrl;
	protected UMImage image;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
