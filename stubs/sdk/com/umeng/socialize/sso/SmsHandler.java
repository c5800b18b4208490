// Stand-in for Umeng social share's SMS platform handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
