/*
 * Shows a promotional web page in a WebView, switching between a message layout and a tappable
 * error layout depending on whether the load worked. initData starts the first load through
 * openNet, tapping the error layout retries it, and the next button opens YongXinTongActivity with
 * this activity's own intent extras. The page client shows the loading dialog when a page starts
 * and hides it when the page finishes or fails.
 */
package cn.wl01.goods.module.person;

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

@Instrumented
public class YongXinTongDesActivity extends BaseActivity {
    private WebView webView;
    private boolean loadFailed;// set by onReceivedError, cleared by each load in openNet

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yxt_about);
    }

    @Override
    public void initUI() {
        TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
        tv_title_bar_title.setText(R.string.advertise_yzr_title);
        webView = (WebView) findViewById(R.id.wbv_agreement);
        webView.setWebViewClient(new MyWebViewClient());
        findViewById(R.id.layout_error).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void initData() {
        openNet();
    }

    private void openNet() {
        // A result of 0 is handled as no connection: the error layout is shown and the loading
        // dialog hidden, and the WebView is not touched.
        if (DeviceUtils.checkNetworkConnection(this) == 0) {
            setNetView(false);
            popDialog.hide();
            showToastLong(getString(R.string.net_timeout_error));
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            // Cleared before each load so that a failure from an earlier attempt does not keep the
            // error layout up after a retry that works.
            loadFailed = false;
            // The host comes from the system property wl01.host, with the built-in default used
            // when it is unset; the page path is fixed.
            WebviewInstrumentation.loadUrl(webView, "http://" + System.getProperty("wl01.host", "www.promo-site.example") + "/ftp/mobile_page/promotion_1.html");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Forwards the incoming extras unchanged, so the next screen gets the same
                // arguments as this one.
                startActivity(YongXinTongActivity.class, getIntent().getExtras());
                break;


            case R.id.tv_title_bar_cancel:
                iActManage.finishActivity(this);
                break;

            case R.id.layout_error:
                openNet();
                break;
        }

    }

    private void setNetView(boolean yes) {
        if (yes) {
            findViewById(R.id.layout_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_error).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_msg).setVisibility(View.GONE);
            findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            popDialog.show(YongXinTongDesActivity.this);
        }

        public void onPageFinished(WebView view, String url) {
            // If onReceivedError ran during this load, the flag keeps the error layout showing
            // instead of switching back to the message layout.
            setNetView(!loadFailed);
            popDialog.hide();
            super.onPageFinished(view, url);
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loadFailed = true;
            setNetView(false);
            popDialog.hide();
        }
    }
}
