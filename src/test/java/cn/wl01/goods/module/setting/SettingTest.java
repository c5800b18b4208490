/*
 * Robolectric tests for the Settings screen opened from the Me tab, and for the customer-service
 * row on that tab. Each flow is driven by clicking views by id and is checked through what the app
 * leaves behind: dialog texts, the stored and in-memory user, started intents, toasts and the
 * WebView's last URL. Confirmation dialogs are tried twice: first the left button dismisses them
 * and nothing may change, then confirm() accepts them and the real effect is checked.
 */
package cn.wl01.goods.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.person.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J36 log out, J35 about us, J7 agreement (from Settings), J31 call customer service (Me tab). */
public class SettingTest extends ScreenTest {

	/**
	 * Opens SettingActivity by clicking the rl_set row on the given home screen.
	 */
	private SettingActivity settings(HomeActivity home) {
		return next(home, SettingActivity.class, R.id.rl_set);
	}

	@Test
	public void logOutAsksFirstThenForgetsTheUserAndOpensLogin() {
		HomeActivity home = meTab();
		SettingActivity settings = settings(home);
		settings.findViewById(R.id.rl_login_out).performClick();
		assertEquals(app.getString(R.string.dlg_exit_title), dialogText(R.id.tv_dialog_title));
		assertEquals(app.getString(R.string.dlg_exit_msg), dialogText(R.id.tv_dialog_message));
		// The left button only dismisses the dialog, so the stored user record must still contain
		// shipper01.
		dialog().findViewById(R.id.btn_dialog_left).performClick();
		assertTrue(new KVUsers(app).getUser().contains("shipper01"));

		settings.findViewById(R.id.rl_login_out).performClick();
		confirm();
		next(settings, LoginNoAccountActivity.class);
		// Logging out finishes both Settings and the home screen beneath it, so no signed-in
		// screen stays behind the login screen.
		assertTrue(settings.isFinishing() && home.isFinishing());
		// Both copies of the session go: the stored user reads back as an empty string and
		// MyUserManager's user as null.
		assertEquals("", new KVUsers(app).getUser());
		assertNull(MyUserManager.getInstance(app).getUser());
	}

	@Test
	public void aboutUsShowsTheAppsVersion() {
		SettingActivity settings = settings(meTab());
		AboutUsActivity about = next(settings, AboutUsActivity.class, R.id.rl_about_us);
		assertEquals("物流货主版本V1.0", text(about, R.id.tv_version));
	}

	@Test
	public void agreementLoadsItsPageAndOfflineShowsTheErrorUntilTapped() {
		SettingActivity settings = settings(meTab());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real active network is saved first so it can be restored later; a disconnected Wi-Fi
		// network then makes the agreement screen open offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AgreementActivity agreement = next(settings, AgreementActivity.class, R.id.rl_server_agreement);
		// Offline, the screen shows the timeout toast and the error layout and loads no page, so
		// the WebView has no last URL.
		assertEquals(app.getString(R.string.net_timeout_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.layout_error).getVisibility());
		WebView page = agreement.findViewById(R.id.wbv_agreement);
		assertNull(shadowOf(page).getLastLoadedUrl());

		// With the network back, a tap on the error layout retries; the URL is the local server's
		// address and port with a fixed path.
		shadowOf(cm).setActiveNetworkInfo(online);
		agreement.findViewById(R.id.layout_error).performClick();
		assertEquals("http://127.0.0.1:" + server.port() + "/ftp/mobile_page/agreement.html", shadowOf(page).getLastLoadedUrl());
		failLoad(page);
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.layout_error).getVisibility());
		agreement.findViewById(R.id.layout_error).performClick();
		// Robolectric's WebView loads nothing and fires no page callbacks, so the test calls the
		// client's onPageFinished itself before checking layout_msg.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, agreement.findViewById(R.id.layout_msg).getVisibility());
	}

	@Test
	public void customerServiceRowAsksThenDialsTheNumber() {
		HomeActivity home = meTab();
		home.findViewById(R.id.rl_me_kefu).performClick();
		assertEquals("拨打客服电话", dialogText(R.id.tv_dialog_title));
		assertEquals("客服电话:4000000000", dialogText(R.id.tv_dialog_message));
		dialog().findViewById(R.id.btn_dialog_left).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.rl_me_kefu).performClick();
		confirm();
		Intent call = shadowOf(home).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the tel: number filled in and leaves placing the call
		// to the user.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
