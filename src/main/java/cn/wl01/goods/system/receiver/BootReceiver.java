/*
 * Receives broadcasts but does nothing with them; its action, request code and interval constants
 * are only declared here.
 */
package cn.wl01.goods.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
	public static final String MYRECRIVER = "cn.wl01.goods.system.receiver.locationreceiver";
	public static final int REQUESTCODE = 1000;
	public static final int	TIME = 300; 
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
