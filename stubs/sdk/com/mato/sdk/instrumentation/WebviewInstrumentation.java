// Stand-in for the mato SDK's WebviewInstrumentation: loads the URL straight into the WebView.
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {

	public static void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}
}
