/*
 * Turns parameter maps into loopj requests and adapts the library's handlers to two app callback
 * interfaces, one for text responses and one for file downloads. In a caller's map, File values
 * become file parts and other values become ordinary fields. A file that cannot be opened ends the
 * call with failure code 0 and then finish, before anything is sent. Text handlers replace the
 * server's body on failure with the data_error string, and several handlers start KeyService when
 * the status is 500. Callbacks run as start, then success or failure, then finish.
 */
package cn.wl01.goods.base.http;

import android.content.Context;
import android.content.Intent;

import cn.wl01.app.goods.R;
import cn.wl01.goods.system.services.KeyService;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;

public abstract class ClientAPIAbstract {

	/**
	 * Only a case-insensitive match of get selects GET in requestServer; any other value,
	 * including null, sends POST.
	 */
	public static final String HTTP_REQUEST_TYPE_GET  = "get";
	public static final String HTTP_REQUEST_TYPE_POST = "post";

	/**
	 * Text-response callback: onSuccess gets the raw body, onFailure gets a status and a display
	 * message, and onFinish follows either one.
	 */
	public interface MyHttpRequestCallback {
		public void onStart();

		public void onSuccess(String responseString);

		public void onFailure(int statusCode, String errorResponse);

		public void onFinish();
	}
	/**
	 * Download callback: onProgress receives the bytes written so far and the expected total, as
	 * the library reports them.
	 */
	public interface MyFileCallBack {
		public void onStart();

		public void onSuccess(File file);

		public void onProgress(long bytesWritten, long totalSize);

		public void onFailure(int statusCode, String msg);

		public void onFinish();
	}

	/**
	 * Builds the handler used for uploads; it forwards events the same way getHttpRequestCallBack
	 * does.
	 */
	private static TextHttpResponseHandler getFileHttpRequestCallBack(final MyHttpRequestCallback callBack,
			final File file, final Context context) {
		final TextHttpResponseHandler httpResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				// The server's response text is dropped, so callers always see the data_error
				// string together with the real status code.
				callBack.onFailure(statusCode, context.getString(R.string.data_error));
				// A 500 reply also starts KeyService, after the failure has been reported.
				if (statusCode == 500) {
					context.startService(new Intent(context, KeyService.class));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccess(responseString);
			}

			@Override
			public void onFinish() {
				callBack.onFinish();
			}
		};
		return httpResponseHandler;
	}

	private static TextHttpResponseHandler getHttpRequestCallBack(final MyHttpRequestCallback callBack,
			final Context context) {
		TextHttpResponseHandler httpResponseHandler = new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				callBack.onFailure(statusCode, context.getString(R.string.data_error));
				if (statusCode == 500) {
					context.startService(new Intent(context, KeyService.class));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccess(responseString);
			}

			@Override
			public void onFinish() {
				callBack.onFinish();
			}
		};
		return httpResponseHandler;
	}

	public static void requestServer(Context context, String url, Map<String, Object> parMap,
			MyHttpRequestCallback callback) {
		// Passes a null method, which resolves to POST.
		requestServer(context, url, parMap, callback, null);
	}

	public static void requestServer(Context context, String url, Map<String, Object> parMap,
			MyHttpRequestCallback callback, String requestMethod) {
		RequestParams params = new RequestParams();
		// A null map sends the request with no parameters.
		if (parMap != null) {
			for (Map.Entry<String, Object> me : parMap.entrySet()) {
				String key = me.getKey();
				Object value = me.getValue();
				if (value instanceof File) {

					try {
						params.put(key, (File) value);
					} catch (FileNotFoundException e) {

						e.printStackTrace();
						callback.onFailure(0, context.getString(R.string.data_error));
						callback.onFinish();
						// Returning here means no request is sent if any file in the map cannot be
						// opened, even when other entries were already added.
						return;
					}
				} else {
					params.put(key, value);
				}
			}
		}
		if (requestMethod != null && requestMethod.equalsIgnoreCase(HTTP_REQUEST_TYPE_GET)) {
			// Each call builds a new handler, so one callback object can be passed to several
			// requests.
			AsyncHttpUtils.get(context, url, params, getHttpRequestCallBack(callback, context));
		} else {
			AsyncHttpUtils.post(context, url, params, getHttpRequestCallBack(callback, context));
		}
	}

	public static void uploadFileAPI(Context context, String url, Map<String, Object> parMap,
			MyHttpRequestCallback callback) {
		// parMap must be non-null here, because its filedata entry is read before the upload. That
		// entry must be a File or null, or the cast throws.
		AsyncHttpUtils.uploadFile(context, url, parMap, getFileHttpRequestCallBack(callback, (File) parMap.get("filedata"), context));
	}

	/**
	 * GETs url into file; unlike the Context overload, a 500 failure here does not start
	 * KeyService.
	 */
	public static void downloadFile(String url, File file, final MyFileCallBack callBack) {
		FileAsyncHttpResponseHandler fileCallBack = new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onStart() {
				super.onStart();
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				callBack.onSuccess(file);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				callBack.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// The message joins a fixed prefix with the exception text rather than any server
				// body.
				callBack.onFailure(statusCode, "服务器异常 : " + throwable.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				callBack.onFinish();
			}
		};
		AsyncHttpUtils.downloadFile(url, fileCallBack);
	}

	/**
	 * Same GET download as above; the context is used only to start KeyService on a 500 failure.
	 */
	public static void downloadFile(final Context context, String url, File file, final MyFileCallBack callBack) {
		FileAsyncHttpResponseHandler fileCallBack = new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onStart() {
				super.onStart();
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				callBack.onSuccess(file);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				callBack.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				callBack.onFailure(statusCode, "服务器异常 : " + throwable.getMessage());
				if (statusCode == 500) {
					context.startService(new Intent(context, KeyService.class));
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				callBack.onFinish();
			}
		};
		AsyncHttpUtils.downloadFile(url, fileCallBack);
	}

	/**
	 * Sends parMap as a POST body and saves the response to file. A file entry that cannot be
	 * opened ends with failure code 0 and finish before the request is made.
	 */
	public static void downloadFile(final Context context, String url, File file, Map<String, Object> parMap,
			final MyFileCallBack callBack) {
		RequestParams params = new RequestParams();
		if (parMap != null) {
			for (Map.Entry<String, Object> me : parMap.entrySet()) {
				String key = me.getKey();
				Object value = me.getValue();
				if (value instanceof File) {

					try {
						params.put(key, (File) value);
					} catch (FileNotFoundException e) {

						e.printStackTrace();
						callBack.onFailure(0, "服务器异常 : " + e.getMessage());
						callBack.onFinish();
						return;
					}
				} else {
					params.put(key, value);
				}
			}
		}

		FileAsyncHttpResponseHandler fileCallBack = new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onStart() {
				super.onStart();
				callBack.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				callBack.onSuccess(file);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				callBack.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				callBack.onFailure(statusCode, "服务器异常 : " + throwable.getMessage());
			}

			@Override
			public void onFinish() {
				super.onFinish();
				callBack.onFinish();
			}
		};
		// This AsyncHttpUtils overload POSTs the params, unlike the GET used by the other two
		// downloads.
		AsyncHttpUtils.downloadFile(context, url, params, fileCallBack);
	}
}
