// Stand-in for Umeng social share's UMSocialService: keeps config and share contents; the share panel is not shown.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia.add(content);
	}

	/** 无分享平台:不弹出面板 */
	public void openShare(Activity activity, boolean forceLogin) {
	}
}
