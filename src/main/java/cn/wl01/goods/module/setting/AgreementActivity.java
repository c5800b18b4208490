/*
 * Shows the user agreement page in a WebView and switches to a tappable error layout when the
 * device is offline or the load fails. initData and a tap on the error layout both call openNet,
 * which checks connectivity and then loads the page. The WebViewClient shows the shared popup
 * dialog when a page starts. On finish or error it hides the dialog and uses setNetView to choose
 * between the message layout and the error layout.
 */
package cn.wl01.goods.module.setting;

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
public class AgreementActivity extends BaseActivity {

    private WebView webView;
    private boolean loadFailed;// set by onReceivedError, cleared by each load in openNet

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void initUI() {
        TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
        tv_title_bar_title.setText(R.string.agreement_title);

        webView = (WebView) findViewById(R.id.wbv_agreement);
        webView.setWebViewClient(new MyWebViewClient());

        findViewById(R.id.layout_error).setOnClickListener(this);
    }

    @Override
    public void initData() {
        openNet();
    }

    private void openNet() {
        // A connection check of 0 counts as offline. The error layout is shown and the dialog
        // hidden without loading, so a later tap on that layout retries.
        if (DeviceUtils.checkNetworkConnection(this) == 0) {
            setNetView(false);
            popDialog.hide();
            showToastLong(getString(R.string.net_timeout_error));
            return;
        }
        loadFailed = false;
        // The host comes from the wl01.host system property and falls back to a default host when
        // the property is not set.
        WebviewInstrumentation.loadUrl(webView, "http://" + System.getProperty("wl01.host", "www.freight-portal.example") + "/ftp/mobile_page/agreement.html");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.tv_title_bar_cancel:
            iActManage.finishActivity(this);
            break;
        case R.id.layout_error:
            openNet();
            break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            popDialog.show(AgreementActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can also arrive after onReceivedError, so the flag picks the view
            // instead of assuming success. Without it, a failed page would switch back to the
            // message layout.
            setNetView(!loadFailed);
            popDialog.hide();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            setNetView(false);
            popDialog.hide();
        }
    }

    /**
     * true shows the message layout and hides the error layout, and false does the reverse, so
     * exactly one of the two is visible.
     */
    private void setNetView(boolean yes) {
        if (yes) {
            findViewById(R.id.layout_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_error).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_msg).setVisibility(View.GONE);
            findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
        }
    }
}
