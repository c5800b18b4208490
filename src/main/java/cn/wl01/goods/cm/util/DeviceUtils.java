/*
 * Static device helpers for activities: hiding the title and status bars, reporting the active
 * network as a 0/1/2 code and showing a toast when there is none, checking for GPS and opening its
 * settings, and opening the system wireless settings. Messages come from the app's string
 * resources.
 */
package cn.wl01.goods.cm.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.wl01.app.goods.R;

import java.util.List;

/**
 * 类摘要:设备属性类
 */
public class DeviceUtils {
	
	/**
	 * 方法摘要：全屏运行因为 标题栏被隐藏去掉, 窗体被设置全屏
	 * @param act
	 */
	public static void setFullScreen(Activity act){
		hideWindowActionBar(act);
		hideWindowStatesBar(act);
	}
	
	/**
	 * 方法简述:隐藏标题栏
	 */
	public static void hideWindowActionBar(Activity act) {
		
		// requestWindowFeature only takes effect when called before the activity's content is set,
		// so setFullScreen belongs early in onCreate.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	
	/**
	 * 方法简述: 影藏窗体手机状态栏
	 */
	public static void hideWindowStatesBar(Activity act) {
		
		act.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	/**
	* 方法简述：检查网络连接;如果没有网络，则提示错误
	* @return
	*/
	public static boolean checkNetConAndToast(Context context) {
		boolean flg = true;
		int netconId = checkNetworkConnection(context);
		
		// Only code 0 fails; mobile and wifi both count as connected.
		if (netconId == 0) {
			Toast.makeText(context, context.getResources().getString(
				R.string.net_timeout_error), Toast.LENGTH_SHORT)
				.show();
			flg = false;
		}
		return flg;
		
	}
	
	
	/**
	* 方法简述：检查网络连接
	* 功能详细描述：检查网络连接类型（2:WIFI, 1:移动网络, 0:没有网络）
	*/
	public static int checkNetworkConnection(Context context) {
		int netConnFlg = 0;
		if (context != null) {
			//判断网络状态
			ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
			// Gives 0 for a null context, no active network, a network not yet connected, or a
			// connected type other than wifi or mobile.
			if (activeInfo != null && activeInfo.isConnected()) {
				boolean isWifiConn = activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
				boolean isMobileConn = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
				if (isWifiConn) {
					netConnFlg = 2;
				} else if (isMobileConn) {
					netConnFlg = 1;
				}
			}
		}
		return netConnFlg;
	}
	
	
	/**
	 * 方法简述:检查是否开启GPS
	 * @param context
	 * @return
	 */
	public static boolean isOPenGps(Context context) {
		if (context != null) {
			// False when context is null or no GPS provider is listed; otherwise the result is the
			// provider's enabled setting.
			if (hasGPSDevice(context)) {
				return ((LocationManager)context
					.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(
					LocationManager.GPS_PROVIDER);
			}
					
		}
		return false;
	}
	
	
	/**
	 * 方法简述:是否有GPS
	 * @param context
	 * @return
	 */
	private static boolean hasGPSDevice(Context context) {
		
		boolean flg = false;
		LocationManager mgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr != null) {
			List<String> providers = mgr.getAllProviders();
			if (providers != null) {
				flg = providers.contains(LocationManager.GPS_PROVIDER);
			}
					
		}
		return flg;
	}
	
	/**
	 * 方法简述:打开GPS
	 */
	public static void openGPS(Context context) {
		if (!hasGPSDevice(context)) {
			Toast.makeText(context,
				context.getResources().getString(R.string.gps_no_model),
				Toast.LENGTH_SHORT).show();
			return;
		}
		// The cast needs context to be an Activity, and request code 0 comes back to its
		// onActivityResult.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		((Activity)context).startActivityForResult(intent, 0);
	}
	
	/**
	 * 方法简述:打开wifi
	 */
	public static void openWifi(Context context) {
		Intent intent = null;
		// API levels above 10 use the public wireless settings action; older builds name the
		// settings component directly.
		if (android.os.Build.VERSION.SDK_INT > 10) { // 3.0以上打开设置界面
			
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
		else {
			
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings",
				"com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		
		// If no screen handles the intent, startActivity throws and a toast is shown instead.
		try {
			context.startActivity(intent);
		}
		catch (Exception e) {
			Toast.makeText(context,
				context.getResources().getString(R.string.wifi_open_miss),
				Toast.LENGTH_SHORT).show();
		}
	}
	
}
