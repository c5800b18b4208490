// Stand-in for the mato network-acceleration SDK's Proxy: no proxy, only the started flags.
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {

	private static boolean webviewSupported;
	private static boolean started;

	public static void supportWebview(Context context) {
		webviewSupported = true;
	}

	public static void start(Context context) {
		started = true;
	}
}
