// Stand-in for Umeng social share's Sina Weibo SSO handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
