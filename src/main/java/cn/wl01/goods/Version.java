/*
 * Constant names for the server APK path and the locally saved APK.
 */
package cn.wl01.goods;

public interface Version {
	
	/**
	 * 服务器获取APK存放路径名称
	 */
	public final static String ANDROID_NAME= "wl01-app-android-car";
	
	
	/**
	 * 本地存放的APK名称
	 */
	public final static String ANDROID_APK = "vhc_dev" + ".apk";
}
