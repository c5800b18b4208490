/*
 * Once the base class has initialized the map SDK, creates one LocationClient on the application
 * context and holds it in a public field.
 */
package cn.wl01.extra.baidu.lbs;

import cn.wl01.extra.baidu.map.BaiduMapApplication;

import com.baidu.location.LocationClient;

/**
 * 百度地图lbs服务
 */
public class LocationAppliction extends BaiduMapApplication {

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
	}

}
