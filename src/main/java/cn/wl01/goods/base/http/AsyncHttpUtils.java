/*
 * Wraps the loopj async HTTP client. GET, POST and download calls share one client with 20-second
 * limits, while each upload builds its own client with 60-second limits. Nothing is returned from
 * these methods; results arrive later through the handler passed in. Uploads turn a parameter map
 * into RequestParams, attaching File values as file parts. A file that cannot be opened is
 * reported through the handler's failure and finish messages before any request is sent.
 */
package cn.wl01.goods.base.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public class AsyncHttpUtils {
	
	/**
	 * Shared by every get, post and download call, so settings applied here or through getClient
	 * affect all of them.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		// 20 * 1000 = 20,000 ms; the static block runs once when the class loads, before any
		// request can use the client.
		client.setTimeout(20*1000);
		client.setConnectTimeout(20*1000);
		client.setResponseTimeout(20*1000);
	}
	
	public static AsyncHttpClient getClient(){
		return client;
	}
	
	public static void get(Context context, String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.get(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}

	public static void downloadFile(String url, FileAsyncHttpResponseHandler callBack ){
		client.get(url, callBack);
	}
	
	/**
	 * Despite the download name, this overload sends a POST with params, while the one above
	 * issues a GET with no parameters.
	 */
	public static void downloadFile(Context context, String url, RequestParams params, FileAsyncHttpResponseHandler callBack ){
		client.post(context, url, params, callBack);
	}
	public static void uploadFile(Context context, String url, Map<String, Object> parameters,
			TextHttpResponseHandler res) {
		// A fresh client per upload keeps the longer 60,000 ms limits and the 3 retries from
		// changing the shared client used by other requests.
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(60 * 1000);
		mClient.setConnectTimeout(60 * 1000);
		mClient.setMaxRetriesAndTimeout(3, 60 * 1000);
		mClient.setResponseTimeout(60 * 1000);
		RequestParams params = new RequestParams();

		if (parameters != null) {
			for (Map.Entry<String, Object> me : parameters.entrySet()) {
				String key = me.getKey();
				Object value = me.getValue();
				if (value instanceof File) {

					try {
						params.put(key, (File) value);
					} catch (FileNotFoundException e) {

						e.printStackTrace();
						// Status 0 marks that no HTTP exchange took place. The handler gets
						// failure then finish, and the return stops the upload so a partial
						// parameter set is never posted.
						res.sendFailureMessage(0, null, null, e);
						res.sendFinishMessage();
						return;
					}
				} else {
					params.put(key, value);
				}
			}
		}
		mClient.post(context, url, params, res);

	}

	public static void uploadFile(Context context, String url, File file, TextHttpResponseHandler res) {
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(60 * 1000);
		mClient.setResponseTimeout(60 * 1000);
		RequestParams params = new RequestParams();
		// With a null file no request is made and the handler receives no callback.
		if (file != null) {
			try {
				params.put("filedata", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				res.sendFailureMessage(0, null, null, e);
				res.sendFinishMessage();
				return;
			}
			mClient.post(context, url, params, res);
		}
	}
}
