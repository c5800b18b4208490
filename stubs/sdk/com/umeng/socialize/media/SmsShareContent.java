// Stand-in for Umeng social share's SMS share content.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
