// Stand-in for Umeng social share's SHARE_MEDIA: the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, SMS
}
