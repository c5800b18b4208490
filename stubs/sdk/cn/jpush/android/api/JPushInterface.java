// Stand-in for the JPush SDK's JPushInterface: broadcast names, a registration id kept per install, no push connection.
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush";
	private static final String KEY_REG_ID = "registration_id";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 注册:本机首次调用时生成并保存 registration id */
	public static void init(Context context) {
		// Unlike the JPush SDK, whose registration id comes from its server after connecting, this
		// stub makes one locally from a dashless random UUID.
		if (getRegistrationID(context).length() == 0)
			prefs(context).edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).commit();
	}

	/** 未注册时为 "" */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
