/*
 * Handles push broadcasts. Registration, notification and open events are only logged, while
 * custom messages go to processCustomMessage. That method parses the extras JSON twice: as
 * BasePush for its code and as PushInfo for the target user. A logged-out user gets spoken text
 * and a login notification. For the logged-in user, the exceptional_login code announces the
 * event, logs out and closes every activity. Any other message is spoken when voice is on, posted
 * as a notification that opens OpenMsgActivity, and followed by a refresh broadcast. Pushes for
 * another user ID are dropped.
 */
package cn.wl01.goods.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BasePush;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.entity.PushInfo;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.Log4AK;
import cn.wl01.goods.cm.util.SpeechUtils;
import cn.wl01.goods.module.im.Notifications;
import cn.wl01.goods.module.im.OpenMsgActivity;
import cn.wl01.goods.module.person.LoginWithAccountActivity;

/**
 * 极光push派发的通知
 * 
 *         说明：来推送消息
 * 
 */
public class JPushReceiver extends BroadcastReceiver {
	private static Log4AK log;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The logger is created on the first broadcast and kept in the static field for later
		// ones.
		if (log == null) {
			log = Log4AK.getLog(getClass(), true);
		}

		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			log.d("Push用户注册成功");
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent

		.getAction()))

		{
			log.d("接受到推送下来的自定义消息");

			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent

		.getAction()))

		{
			log.d("[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent

		.getAction()))

		{
			log.d("[MyReceiver] 接收到推送下来的通知");

		} else {
			log.d("[MyReceiver] Unhandled intent - " + intent.getAction());

		}

	}

	// 打印所有的参数

	private static String printBundle(Bundle bundle) {

		StringBuilder sb = new StringBuilder();

		if (null == bundle) {

			return sb.toString();

		}

		for (String key : bundle.keySet())

		{

			// Each key is read with the getter matching its stored type: the notification ID as
			// int, the connection change as boolean, and everything else as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))

			{

				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));

			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))

			{

				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));

			} else

			{

				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));

			}

		}

		return sb.toString();

	}

	// 处理自定义消息

	private void processCustomMessage(Context context, Bundle bundle) {

		String title = bundle.getString(JPushInterface.EXTRA_TITLE);// 标题

		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);// 消息内容

		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);// 设置的参数
		BasePush base = new BasePush(extras);
		MyUser myuser = MyUserManager.getInstance(context).getUser();
		// ------------异地登陆
		if (myuser == null
				&& "exceptional_login".equals(base.getCode())) {
			// With nobody logged in there is no session to end, so a kick message is ignored.
			return;
		}
		PushInfo pinfo = GsonUtils.fromJson(extras, PushInfo.class);
		// A null parse result ends processing before any speech or notification.
		if (pinfo == null) {
			return;
		}
		KVUsers tuse = new KVUsers(context);
		if (myuser == null) {//未登录时通知
			// When logged out, the push's speech text is preferred; the message body is spoken
			// only when there is no speech text.
			if (!TextUtils.isEmpty(pinfo.getSpeech())) {
				SpeechUtils.getInstance(context).speak(pinfo.getSpeech());
			} else if (!TextUtils.isEmpty(message)) {
				SpeechUtils.getInstance(context).speak(message);
			}
			Notifications.notify(Notifications.NoType.LOGIN_STATUS_OUT,
					context, LoginWithAccountActivity.class, title,
					message);
			tuse.saveUserName(pinfo.getUserName());
			tuse.saveNoticeS(Notifications.Notification_Id);
		} else if (myuser.getUserInfo().getUserId() == pinfo.getUserId()) {
			// -------------异地登陆
			if ("exceptional_login".equals(base.getCode())) {
				// Reached only when the push is for the logged-in user ID and carries the kick
				// code.
				if (!TextUtils.isEmpty(message)) {
					SpeechUtils.getInstance(context).speak(
							message);
				}
				Notifications.notify(
						Notifications.NoType.LOGIN_KICK, context,
						LoginWithAccountActivity.class, title,
						message);
				// The login notification is posted before the user is logged out and every
				// activity is closed, so it remains the way back into the app.
				tuse.saveNoticeS(Notifications.Notification_Id);
				MyUserManager.getInstance(context).exits();
				IActivityManager.getInstance().finishAll();
			} else {
				//------------语音播报
				if (!TextUtils.isEmpty(pinfo.getSpeech())
						&& myuser.isVoice()) {
					SpeechUtils.getInstance(context).speak(
							pinfo.getSpeech());
				}
				//-----------发送通知
				Bundle mbundle = new Bundle();
				// The raw extras and the title travel in the notification bundle, so the opened
				// activity gets the same data.
				mbundle.putString(JPushInterface.EXTRA_EXTRA, extras);
				mbundle.putString("object", title);
				Notifications.notify(Notifications.NoType.ORDER_PUSH,
						context, OpenMsgActivity.class, title, message,
						mbundle);
				// Order notifications record their ID with saveLNoticeS, while both login paths
				// use saveNoticeS.
				tuse.saveLNoticeS(Notifications.Notification_Id);
				//-----------通知刷新界面
				freshActivity(base, context);
				return;
			}
		}
	}

	/**
	 * 通知刷新消息列表
	 * @param base
	 * @param context
	 */
	private void freshActivity(BasePush base,Context context) {
		// The broadcast carries no extras and base is not read, so receivers learn only that the
		// message list should be reloaded.
		Intent intent = new Intent();
		intent.setAction("cn.wl01.goods.refresh_msg_list");
		context.sendBroadcast(intent);
	}
}
