/*
 * Schedules a repeating broadcast to AckReceiver through AlarmManager. The PendingIntent is keyed
 * by requestCode and action, so calling again with the same pair updates the existing alarm
 * instead of adding a second one.
 */
package cn.wl01.goods.cm.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.wl01.goods.system.receiver.AckReceiver;

/**
 * 定时广播（由 AckReceiver 接收）
 */
public class AckAlarm {

	/** 每 seconds 秒发送一次 action 广播 */
	public static void startAckBroadcast(Context context, int seconds, String action, int requestCode) {
		Intent intent = new Intent(context, AckReceiver.class).setAction(action);
		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot, so changing the clock does not shift the alarm. It
		// also does not wake the device. With seconds = 30, the first broadcast comes 30000 ms
		// from now and then every 30000 ms; the 1000L keeps the product in long.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L,
				seconds * 1000L, pi);
	}
}
