/*
 * Shows a web page whose address arrives as the "object" extra, with a progress dialog and a
 * tap-to-retry error panel. initData reads the address and calls openNet. openNet either shows the
 * error panel when there is no connection, or enables JavaScript and loads the page. The inner
 * WebViewClient shows the dialog when a page starts, and when the page finishes or fails it
 * switches between the message and error layouts. loadFailed is the state shared by openNet and
 * the client callbacks.
 */
package cn.wl01.goods.module.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.cm.util.DeviceUtils;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

/**
 * 推广介绍
 */
@Instrumented
public class IndexWebViewActivity extends BaseActivity {

	private WebView webView;
	private String url;// 链接地址
	private boolean loadFailed;// 本次加载出错，onPageFinished 保留错误页

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_agreement);
	}

	@Override
	public void initUI() {
		// 标题
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		// 返回按钮
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		tv_title_bar_title.setText("推广");
		webView = (WebView) findViewById(R.id.wbv_agreement);
		webView.setWebViewClient(new MyWebViewClient());

		findViewById(R.id.layout_error).setOnClickListener(this);

	}

	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		// Without extras no url is set and nothing is loaded.
		if (bdata != null) {
			// 获取url地址
			url = bdata.getString("object");
			// 打开网络
			openNet();
		}

	}

	/**
	 * 打开网络
	 */
	private void openNet() {
		// 判断网络连接，0 表示无网络
		int netstatus = DeviceUtils.checkNetworkConnection(this);
		// This branch never touches the WebView, so the error layout's click listener is the only
		// way to try again.
		if (netstatus == 0) {
			setNetView(false);
			popDialog.hide();
			// 提示用户
			showToastLong(getString(R.string.net_timeout_error));
		} else {
			webView.getSettings().setJavaScriptEnabled(true);
			// Cleared before every load, including retries, so that a failure from an earlier
			// attempt does not make onPageFinished show the error panel after a successful reload.
			loadFailed = false;
			WebviewInstrumentation.loadUrl(webView, url);

		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		// 重新加载
		case R.id.layout_error:
			// Retrying goes back through openNet, so the network is checked again before the same
			// url is reloaded.
			openNet();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置网络
	 * 
	 * @param yes
	 */
	private void setNetView(boolean yes) {
		// The two layouts are always switched together, so exactly one of them is visible after
		// any call.
		if (yes) {
			findViewById(R.id.layout_msg).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_error).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_msg).setVisibility(View.GONE);
			findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 浏览器
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The default result lets the WebView load followed links itself, inside this screen.
			return super.shouldOverrideUrlLoading(view, url);// 返回false
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			popDialog.show(IndexWebViewActivity.this);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This runs after failures too: a failing load sets loadFailed in onReceivedError,
			// then this call passes false and the error panel stays up.
			setNetView(!loadFailed);
			popDialog.hide();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			loadFailed = true;
			setNetView(false);
			popDialog.hide();
		}
	}

}
