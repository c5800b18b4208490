/*
 * Initializes the Baidu map SDK with the application context at process start; subclasses must
 * call super.onCreate first.
 */
package cn.wl01.extra.baidu.map;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

/**
 * 初始化百度地图SDK的Application
 */
public class BaiduMapApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化百度mapapi
		SDKInitializer.initialize(this);
	}

}
