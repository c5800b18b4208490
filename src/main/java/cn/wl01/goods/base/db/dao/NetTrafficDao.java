/*
 * Appends one row per measured period to net_traffic. The database is fetched from DBHelper on
 * each insert instead of being held, and _id is assigned automatically.
 */
package cn.wl01.goods.base.db.dao;

import android.content.Context;

/**
 * 移动网络流量记录
 */
public class NetTrafficDao {
	private Context context;

	public NetTrafficDao(Context context) {
		this.context = context;
	}

	public void insertTraffic(long trafficApp, long trafficAll, String startTime, String endTime) {
		DBHelper.db(context).execSQL(
				"INSERT INTO net_traffic (traffic_app, traffic_all, start_time, end_time) VALUES (?, ?, ?, ?)",
				new Object[] { trafficApp, trafficAll, startTime, endTime });
	}
}
