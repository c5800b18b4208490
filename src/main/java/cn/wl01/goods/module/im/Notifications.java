/*
 * Posts and cancels system notifications that open a given class when tapped. The two notify
 * overloads taking a type bump the shared static counter Notification_Id and delegate to the full
 * notify with the app logo. As a result, each notification they post gets a new ID. That ID also
 * serves as the PendingIntent request code.
 */
package cn.wl01.goods.module.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.engine.MyUserManager;

public class Notifications {

	private static String TAG_LOG = "Notifications";
	
	/** 通知ID */
	public static int Notification_Id = 1;

	public interface NoType {
		/** 0、订单派单，1、订单推单，2、登录状态异常  3、登录踢出*/
		public static int ORDER_PUSH = 0;
		public static int ORDER_TRAN = 1;
		public static int LOGIN_STATUS_OUT = 2;
		
		public static int LOGIN_KICK = 3;
	}
	
	/**
	 * 通知推送
	 * @param mContext
	 * @param mClass 跳转类注意不能为Activity为空，或不存在任何类
	 * @param logo  - 图标
	 * @param title  - 标题
	 * @param content - 内容
	 * @param bundle  - 数据bundle
	 */
	@SuppressWarnings("deprecation")
	public static void notify(Context mContext, Class mClass, final int NOTIFICATION_ID, int logo, String title, String content, Bundle bundle) {
		// A null context or a null target class means nothing is posted.
		if(mContext == null || mClass == null) {
			return;
		}
		PendingIntent mContentIntent;
		Notification mNotification;
		NotificationManager mNotificationManager; 
		Intent mIntent = new Intent(mContext, mClass);
		if(bundle != null) {
			mIntent.putExtras(bundle);
		}
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
		// activity, as when a notification is tapped.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the notification ID as the request code keeps one PendingIntent per ID; with
		// FLAG_UPDATE_CURRENT, reusing an ID replaces that intent's extras.
		mContentIntent = PendingIntent.getActivity(mContext, NOTIFICATION_ID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification = new Notification.Builder(mContext)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(logo)
            .setContentIntent(mContentIntent)
            .build(); 
		mNotification.number = 0;
		MyUserManager.getInstance(mContext).getUser();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	
	/**
	 * 通知推送
	 * @param delType
	 * @param context
	 * @param mClass 跳转类注意不能为Activity为空，或不存在任何类
	 * @param title
	 * @param content
	 * @param bundle
	 */
	public static void notify(int delType,Context context, Class mClass, String title, String content, Bundle bundle) {
		// The switch has only a default branch, so every delType takes the same path; the counter
		// is incremented before use, so the first ID posted is 2.
		switch(delType) {
		default:
			Notification_Id++;
			notify(context, mClass, Notification_Id, R.drawable.logo, title, content, bundle);
			break;
		}
	}
	
	/**
	 * 通知推送
	 * @param delType
	 * @param context
	 * @param mClass 跳转类注意不能为Activity为空，或不存在任何类
	 * @param title
	 * @param content
	 */
	public static void notify(int delType,Context context, Class mClass, String title, String content) {
		switch(delType) {
		default:
			Notification_Id++;
			notify(context, mClass, Notification_Id, R.drawable.logo, title, content, null);
			break;
		}
	}
	
	/**
	 * 取消通知
	 * @param context
	 * @param ID
	 */
	public static void cancelNotifyId(Context context, int ID) {
		if(context != null) {
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels by the ID passed in, so callers need the ID that was used when posting.
			mNotificationManager.cancel(ID);
		}
	}
	
}
