/*
 * Records traffic figures in their own KV file: app and total byte counts as longs, a start time
 * string, an int app id and an open flag. Each setter commits immediately.
 */
package cn.wl01.goods.base.db.sharedpreferences;

import android.content.Context;

import cn.wl01.goods.base.db.sharedpreferences.KVConstants.TrafficKV;

/**
 * 记录流量
 * 
 */
public class KVTraffic {
	private KV mKV;
	
	public KVTraffic(Context context) {
		mKV = new KV(context, TrafficKV.TRAFFIC_INFO_KV);
	}
	
	/**
	 * 统计流量
	 */
	public void saveTraffic(long trafficApp,long trafficAll,String startTime) {
		// Each value is committed on its own. startTime is stored as given, with no format check.
		mKV.put(TrafficKV.TRAFFIC_APP, trafficApp).commit();
		mKV.put(TrafficKV.TRAFFIC_ALL, trafficAll).commit();
		mKV.put(TrafficKV.TRAFFIC_START_TIME, startTime).commit();
	}
	
	/**
	 * Returns 0 when nothing has been saved yet. The same holds for getTrafficAll and getAppId.
	 */
	public long getTrafficApp() {
        return mKV.getLong(TrafficKV.TRAFFIC_APP, 0);
	}
	public long getTrafficAll() {
        return mKV.getLong(TrafficKV.TRAFFIC_ALL, 0);
	}
	/**
	 * Returns "" when saveTraffic has never run.
	 */
	public String getStartTime() {
		return mKV.getString(TrafficKV.TRAFFIC_START_TIME, "");
	}
	public void setAppId(int id) {
		mKV.put(TrafficKV.APP_ID, id).commit();
	}
	public int getAppId() {
        return mKV.getInt(TrafficKV.APP_ID, 0);
	}
	public void setOpenFlag(boolean yes) {
		mKV.put(TrafficKV.TRAFFIC_OPEN_FLAG,yes).commit();
	}
	/**
	 * Returns false until setOpenFlag has stored a value.
	 */
	public boolean getOpenFlag() {
        return mKV.getBoolean(TrafficKV.TRAFFIC_OPEN_FLAG,false);
	}
	
	
	
	
}
