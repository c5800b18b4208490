/*
 * Lets subclasses request location updates through a LocationClient taken from the application
 * object in onCreate. getLocationInfo configures and starts the client, swaps in the caller's
 * listener so this page has at most one registered, and asks for a fix. onDestroy removes that
 * listener and stops the client. Because the client belongs to the application, stopping it here
 * stops it for every other holder too.
 */
package cn.wl01.extra.baidu.lbs;

import android.os.Bundle;
import android.util.Log;

import cn.wl01.goods.base.BaseActivity;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地点定位BaseActivity
 */
public abstract class LocationBaseActivity extends BaseActivity {

	private final String TAG = getClass().getSimpleName();
	public LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式
	private MyLocationCallBack mCallBack;// 本页注册在共用定位客户端上的回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This may be null if the application created no client; getLocationInfo then does
		// nothing.
		mLocationClient = mApplication.mLocationClient;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 注销本页的回调并停止定位，不留在应用级的客户端上
		if (mCallBack != null) {
			// This runs only when getLocationInfo registered a listener, so a page that never
			// asked for location leaves the client running.
			mLocationClient.unRegisterLocationListener(mCallBack);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 定位服务-获取地址信息
	 * 
	 * @param span
	 *            定位请求间隔,单位毫秒
	 */
	public void getLocationInfo(int span, MyLocationCallBack callBack) {
		if (mLocationClient != null) {
			// Options are rebuilt and applied on every call, before the listener is registered.
			start(span);
			// 再次调用时换下上次的回调，不叠加
			if (mCallBack != null) {
				mLocationClient.unRegisterLocationListener(mCallBack);
			}
			mCallBack = callBack;
			mLocationClient.registerLocationListener(callBack);
			mLocationClient.requestLocation();
		}
	}

	/**
	 * 启动地点(定位服务)
	 * 
	 * @param span
	 *            定位请求间隔,单位毫秒
	 */
	private void start(int span) {
		initLocation(span);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
			Log.d(TAG, "启定位服务成功");
		} else {
			Log.d(TAG, "已开启定位服务");
		}
	}

	/**
	 * 初始化定位参数
	 * 
	 * @param span
	 *            定位请求间隔,单位毫秒
	 */
	private void initLocation(int span) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType("");// 设置返回的定位结果坐标系
		// For example, a span of 0 or -1 gives 5000 ms, while 3000 stays 3000 ms.
		option.setScanSpan(span <= 0 ? 5000 : span);// 设置发起定位请求的间隔时间,未指定时为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	public static interface MyLocationCallBack extends BDLocationListener {
	}

}
