/*
 * Builds the server addresses from the wl01.host system property and offers entry points that
 * check connectivity before handing work to ClientAPIAbstract. Each entry point first asks
 * DeviceUtils for the network state. When that state is 0 it reports failure with status 0 and the
 * net_timeout_error text, then finish, without calling onStart or sending anything. Otherwise
 * plain requests go to one of two API paths through requestServer. Uploads go to the file-upload
 * address through uploadFileAPI, with the file always under the key filedata.
 */
package cn.wl01.goods.base.http;

import android.content.Context;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.util.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ClientAPI extends ClientAPIAbstract {
	
	// API服务器地址
	private final static String SERVER_HOST = "http://" + System.getProperty("wl01.host", "cargo-hub.example") + "/wl01-server-http/";
	private final static String SERVER_URL = System.getProperty("wl01.host", "cargo-hub.example");
	public final static String SERVER_VERSION  = "版本";
	private final static String SERVER_HOST_HTTP = SERVER_HOST.concat("shipperApp");
	private final static String SERVER_HOST_HTTP_CLIENT = SERVER_HOST.concat("clientApi");
	public final static String SERVER_HOST_HTTP_UPDATEIMG = "http://" + System.getProperty("wl01.host", "cargo-hub.example") + "/remoting/file/upload4mobile";
	public static final String GAME_URL = "http://" + System.getProperty("wl01.host", "cargo-hub.example") + "/ftp/mobile_page/gogame/";

	public static final String URL_IMG_DOWN = "http://" + System.getProperty("wl01.host", "cargo-hub.example") + "/remoting/file/get?guid=";//图片下载地址

	public static final String URL_PROMOTIONCASE = "http://" + System.getProperty("wl01.host", "www.cargo-hub.example") + "/ftp/mobile_page/promotion_2.html"; //运输案例推广
	public static final String URL_PROMOTIONTAX = "http://" + System.getProperty("wl01.host", "www.cargo-hub.example") + "/ftp/mobile_page/promotion_3.html"; // 节税模式推广
	public static final String URL_YZR = "http://" + System.getProperty("wl01.host", "www.cargo-hub.example") + "/ftp/mobile_page/promotion_1.html"; //一站人
	public static final String URL_SERVICE_AGREEMENT = "http://" + System.getProperty("wl01.host", "www.cargo-hub.example") + "/ftp/mobile_page/agreement.html"; //服务协议
	/**
	 * All members are static, so no instance is ever needed.
	 */
	private ClientAPI() {

	}

	public static void requestAPIServer(Context context, Map<String, Object> parMap,
			MyHttpRequestCallback callback) {
		if (DeviceUtils.checkNetworkConnection(context) == 0) {// 无网络

			callback.onFailure(0, context.getString(R.string.net_timeout_error));
			callback.onFinish();
		} else {
			// This sends a POST, because requestServer is called without a request method.
			requestServer(context, SERVER_HOST_HTTP, parMap, callback);
		}
	}
	public static void requestClientAPIServer(Context context, Map<String, Object> parMap,
			MyHttpRequestCallback callback) {
		if (DeviceUtils.checkNetworkConnection(context) == 0) {// 无网络

			callback.onFailure(0, context.getString(R.string.net_timeout_error));
			callback.onFinish();
		} else {
			// Same as requestAPIServer, but it targets the clientApi path instead of shipperApp.
			requestServer(context, SERVER_HOST_HTTP_CLIENT, parMap, callback);
		}
	}
	
	public static void uploadFile(Context context,  File file,
			MyHttpRequestCallback callback) {
		if (DeviceUtils.checkNetworkConnection(context) == 0) {// 无网络
			callback.onFailure(0, context.getString(R.string.net_timeout_error));
			callback.onFinish();
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			// uploadFileAPI reads the file back from this key, so the name must stay filedata.
			map.put("filedata", file);
			uploadFileAPI(context,  SERVER_HOST_HTTP_UPDATEIMG, map, callback);
		}
	}

	public static void uploadFile(Context context, File file, Map<String, Object> map,
			MyHttpRequestCallback callback) {
		if (DeviceUtils.checkNetworkConnection(context) == 0) {// 无网络
			callback.onFailure(0, context.getString(R.string.net_timeout_error));
			callback.onFinish();
		} else {
			// Adds the file to the caller's map, replacing any existing filedata entry, so the map
			// must be non-null and modifiable.
			map.put("filedata", file);
			uploadFileAPI(context,  SERVER_HOST_HTTP_UPDATEIMG, map, callback);
		}
	}
}
