// Stand-in for Umeng social share's platform handler base: adding a platform does nothing without the SDK.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
