// Stand-in for Umeng social share's SocializeConfig: keeps the SSO handler and the panel's platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private UMSsoHandler ssoHandler;
	private SHARE_MEDIA[] platforms;

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
