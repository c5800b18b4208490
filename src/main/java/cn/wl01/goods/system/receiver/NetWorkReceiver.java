/*
 * Measures mobile data used by the app and by the whole device over each period of mobile
 * connection. On any broadcast it checks whether mobile data is connected. If it is, it stores a
 * start snapshot of the app's uid byte count, the device's mobile byte count and the start time in
 * KVTraffic, and sets the open flag. Otherwise closeMobileTriffic, when the flag is set, clears it
 * and inserts the differences with start and end times through NetTrafficDao. The flag links these
 * halves with ShutDownReceiver and with getCTriffics, which reads running totals without closing
 * the period.
 */
package cn.wl01.goods.system.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import cn.wl01.goods.base.db.dao.NetTrafficDao;
import cn.wl01.goods.base.db.sharedpreferences.KVTraffic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 网络监听，统计网络流量
 */
public class NetWorkReceiver extends BroadcastReceiver {

	private long traffic_all;// 本次手机移动网络总流量
	private long traffic_app;// 本次自己程序流量
	private String startTime;// 本次统计开始时间

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast received while mobile data is connected takes a fresh snapshot, which
		// restarts the period.
		if (isConnectedMTriffic(context)) {
			// 开启统计流量
			openMobileTriffic(context);
		} else {
			// 关闭流量统计并保存流量信息
			closeMobileTriffic(context);
		}
	}

	/**
	 * 判断手机移动网络是否已连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnectedMTriffic(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// No mobile network info counts as not connected.
		if (mobileInfo != null) {
			return mobileInfo.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * 打开移动网络时记录起始流量
	 * 
	 * @param context
	 */
	private void openMobileTriffic(Context context) {
		KVTraffic kvObj;
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 日期格式
		startTime = sDateFormat.format(new Date());
		traffic_app = getAppMTriffic(context);
		traffic_all = getAllMTriffic();
		// 存中间数据
		kvObj = new KVTraffic(context);
		kvObj.saveTraffic(traffic_app, traffic_all, startTime);
		kvObj.setOpenFlag(true);
	}

	/**
	 * 关闭流量并保存统计信息
	 * 
	 * @param context
	 */
	public static void closeMobileTriffic(Context context) {
		KVTraffic kvObj = new KVTraffic(context);
		// The flag stops a second close from inserting twice, for example a disconnect broadcast
		// followed by shutdown.
		if (kvObj.getOpenFlag()) {
			kvObj.setOpenFlag(false);
			long traffic_app;
			long traffic_all;
			// 获取本次流量消耗的结果（计数开机清零，差为负时记 0）
			traffic_app = Math.max(0, getAppMTriffic(context) - kvObj.getTrafficApp());
			// Example: an app snapshot of 5,000 bytes and a current 12,000 records 7,000; after a
			// reboot the current 300 gives -4,700, which is recorded as 0.
			traffic_all = Math.max(0, getAllMTriffic() - kvObj.getTrafficAll());
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");// 日期格式
			String endTime = sDateFormat.format(new Date());
			NetTrafficDao dbObject = new NetTrafficDao(context);
			dbObject.insertTraffic(traffic_app, traffic_all,
					kvObj.getStartTime(), endTime);

		}
	}

	/**
	 * 获取当前 手机网络流量信息
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<Long> getCTriffics(Context context) {
		ArrayList<Long> temp = new ArrayList<Long>();
		long traffic_app = 0;
		long traffic_all = 0;
		KVTraffic kvObj = new KVTraffic(context);
		if (kvObj.getOpenFlag()) {
			// 获取本次流量消耗的结果
			Long appBytes = getAppMTriffic(context);
			Long allBytes = getAllMTriffic();
			// TrafficStats reports -1 when it is unsupported, so readings are clamped before the
			// subtraction. When no period is open, the result is [0, 0], with the app value first.
			if (appBytes <= 0) {
				appBytes = (long) 0;
			}
			if (allBytes <= 0) {
				allBytes = (long) 0;
			}
			traffic_app = appBytes - kvObj.getTrafficApp();
			traffic_all = allBytes - kvObj.getTrafficAll();

			if (traffic_app <= 0) {
				traffic_app = 0;
			}
			if (traffic_all <= 0) {
				traffic_all = 0;
			}
		}
		temp.add(traffic_app);
		temp.add(traffic_all);
		return temp;
	}

	/**
	 * 获取当前程序已经使用的流量
	 * 
	 * @param context
	 * @return
	 */
	public static long getAppMTriffic(Context context) {
		long down_total = TrafficStats.getUidRxBytes(NetWorkReceiver
				.getAppId(context));
		long up_total = TrafficStats.getUidTxBytes(NetWorkReceiver
				.getAppId(context));
		// The uid's received bytes plus its sent bytes.
		return down_total + up_total;
	}

	/**
	 * 获取当手机已经使用的总流量
	 * 
	 * @return
	 */
	public static long getAllMTriffic() {
		long down_total = TrafficStats.getMobileRxBytes();
		long up_total = TrafficStats.getMobileTxBytes();
		return down_total + up_total;
	}

	/**
	 * 获取本程序进程的uid，找到后缓存起来
	 * 
	 * @param context
	 * @return
	 */
	public static int getAppId(Context context) {
		int id = 0;
		KVTraffic kvObj = new KVTraffic(context);
		id = kvObj.getAppId();
		// A cached value of 0 means not yet found. If no running process has the package name, 0
		// is returned and nothing is cached, so the next call searches again.
		if (id == 0) {
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (context.getPackageName().equals(appProcess.processName)) {
					id = appProcess.uid;
					kvObj.setAppId(id);
					break;
				}
			}
		}
		return id;
	}

}
