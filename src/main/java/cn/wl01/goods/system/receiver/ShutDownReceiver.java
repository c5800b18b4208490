/*
 * Closes any open mobile-data period when the broadcast arrives, so the usage so far is recorded
 * through NetWorkReceiver.
 */
package cn.wl01.goods.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutDownReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 当手机关机 考虑结束手机统计这次流量
		NetWorkReceiver.closeMobileTriffic(context);
	}
}
