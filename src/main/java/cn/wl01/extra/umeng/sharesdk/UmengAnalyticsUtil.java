/*
 * Static pass-throughs to MobclickAgent for resume, pause and online-config refresh; each one
 * forwards the given Context unchanged.
 */
package cn.wl01.extra.umeng.sharesdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public final class UmengAnalyticsUtil {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}
}
