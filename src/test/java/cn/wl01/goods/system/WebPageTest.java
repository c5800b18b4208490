package cn.wl01.goods.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.cm.widget.AutoSwitchView;
import cn.wl01.goods.module.setting.AgreementActivity;
import cn.wl01.goods.module.setting.SettingActivity;
import cn.wl01.goods.module.webview.IndexWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web pages: 服务协议 from the settings (AgreementActivity) and a promotion banner's page (IndexWebViewActivity). */
public class WebPageTest extends AppTestBase {
	private static final String AGREEMENT = "http://www.freight-portal.example/ftp/mobile_page/agreement.html";
	private final Application app = RuntimeEnvironment.getApplication();

	private AgreementActivity openAgreement() {
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rl_set).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.rl_server_agreement).performClick();
		return Robolectric.buildActivity(AgreementActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
	}

	private static String loaded(View page) {
		return shadowOf((WebView) page.findViewById(R.id.wbv_agreement)).getLastLoadedUrl();
	}

	@Test
	public void agreementOfflineShowsTheErrorAndATapLoadsThePage() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AgreementActivity page = openAgreement();
		View error = page.findViewById(R.id.layout_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layout_msg).getVisibility());
		assertEquals(app.getString(R.string.net_timeout_error), ShadowToast.getTextOfLatestToast());
		assertNull(loaded(page.getWindow().getDecorView()));

		shadowOf(cm).setActiveNetworkInfo(online);
		error.performClick();
		assertEquals(AGREEMENT, loaded(page.getWindow().getDecorView()));
	}

	@Test
	public void bannerTapOpensItsPromotionPage() {
		// no layout of the app holds the banner; it is put on Home here
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View pager = new AutoSwitchView(home).findViewById(R.id.myviewpager);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(IndexWebViewActivity.class.getName(), next.getComponent().getClassName());
		IndexWebViewActivity page = Robolectric.buildActivity(IndexWebViewActivity.class, next).setup().get();
		WebView web = page.findViewById(R.id.wbv_agreement);
		assertEquals("http://www.promo-host.example/ftp/mobile_page/promotion_1.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
