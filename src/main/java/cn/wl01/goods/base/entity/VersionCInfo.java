/*
 * Holds the fields of a version record, read and written through getters and setters, and
 * getDescriptions joins content, version and size into one display string.
 */
package cn.wl01.goods.base.entity;

import android.text.TextUtils;

import cn.wl01.goods.base.http.ClientAPI;

public class VersionCInfo {
	private String ver;
	private String url;
	private String appUrl;
	private String description="";
	private String content;
	private String size;

	public String getVersion() {
		return ver;
	}

	public void setVersion(String version) {
		this.ver = version;
	}

	public String getDownLoadUrl() {
		return url;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.url = downLoadUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Builds the text in order: content and a blank line when content is non-empty, then the
	 * version line, then the size in M with description appended straight after it, which adds
	 * nothing while it keeps its empty default.
	 */
	public String getDescriptions() {
		String s="";
		
		if(!TextUtils.isEmpty(content)){
			s+=content+"\r\n\r\n";
		}
		// When ClientAPI.SERVER_VERSION contains 测试, that label is put in front of ver on the
		// version line.
		if(ClientAPI.SERVER_VERSION.contains("测试")){
			s+="版本："+ClientAPI.SERVER_VERSION+ver+"\r\n"+"大小：" + size + "M" + description;
		}else {
			s+="版本："+ver+"\r\n"+"大小：" + size + "M" + description;
		}
		return s;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
