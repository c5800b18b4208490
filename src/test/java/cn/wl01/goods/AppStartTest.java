/*
 * Drives the app from its launcher activity to the home screen under Robolectric, with the local
 * backend from AppTestBase. launch walks the start chain, pumping the main looper while started
 * services run and HTTP answers arrive. Each test then checks one outcome: home with base data,
 * the banner, the update dialog, login prompts on the tabs, or the offline path. The services map
 * keeps one controller per service class for the whole test.
 */
package cn.wl01.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.widget.AutoSwitchView;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.person.LoginWithAccountActivity;
import cn.wl01.goods.module.webview.IndexWebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The launcher: HuanYingActivity → StartAppActivity → HomeActivity and its tabs. */
public class AppStartTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keyed by class name, so a second start of the same service reaches the instance already
	 * created.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private StartAppActivity start;

	/** Runs the services the app started as Android does: one instance each, a start command per start. */
	@SuppressWarnings("unchecked")
	private void runServices() {
		// Robolectric only records started services; this loop pops each recorded start until none
		// is left.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			ServiceController<? extends Service> c = services.get(i.getComponent().getClassName());
			if (c == null) {
				try {
					// A service seen for the first time is built from the intent's class name and
					// created once, as Android calls onCreate only for a new instance.
					c = Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				services.put(i.getComponent().getClassName(), c);
			}
			// Every recorded start, first or repeated, gets its own start command with that
			// start's intent.
			c.withIntent(i).startCommand(0, 1);
		}
	}

	/** Lets the app run (its services, HTTP answers, 100 ms of its clock a step) until done holds. */
	private void run(BooleanSupplier done) {
		waitFor(() -> {
			runServices();
			// Moving the clock 100 ms a step lets delayed posts such as retries and timers fire;
			// waitFor's real-time limit still ends a run that never finishes.
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			return done.getAsBoolean();
		});
	}

	/** Taps the launcher icon; returns the screen StartAppActivity opens next once its version check is done. */
	private Intent launch() {
		HuanYingActivity hy = Robolectric.buildActivity(HuanYingActivity.class).setup().get();
		// The splash activity finishes itself and hands over to StartAppActivity through a started
		// intent.
		assertTrue(hy.isFinishing());
		Intent next = shadowOf(hy).getNextStartedActivity();
		assertEquals(StartAppActivity.class.getName(), next.getComponent().getClassName());
		KVUsers kv = new KVUsers(app);
		// When the network check returns nonzero, the test waits until the services started by the
		// splash have stored a non-empty first key entry.
		if (DeviceUtils.checkNetworkConnection(app) != 0) {
			run(() -> !kv.getSk().get(0).isEmpty());
		}
		start = Robolectric.buildActivity(StartAppActivity.class, next).setup().get();
		assertEquals("版本V1.0", ((TextView) start.findViewById(R.id.version)).getText().toString());
		// A one-element array lets the lambda pass the started intent back out of run.
		final Intent[] home = new Intent[1];
		// Stops at whichever comes first, a screen opened or a dialog shown; when only a dialog
		// appears, launch returns null, as the update test expects.
		run(() -> (home[0] = shadowOf(start).getNextStartedActivity()) != null || ShadowDialog.getLatestDialog() != null);
		return home[0];
	}

	private HomeActivity home(Intent intent) {
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void sameVersionGoesHomeWithTheBaseDataLoaded() {
		HomeActivity home = home(launch());
		assertTrue(start.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("未登录", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.view_no_login).getVisibility());
		// first open of this version: the base data arrive in the background
		run(() -> !BaseInfoManager.getCompanyTypeList(app).isEmpty() && !BaseInfoManager.getProvinceList(app).isEmpty());
		assertEquals("生产制造企业", BaseInfoManager.getCompanyTypeList(app).get(0).getName());
	}

	@Test
	public void homeBannerTapOpensThePromotionPage() {
		HomeActivity home = home(launch());
		View user = home.findViewById(R.id.ll_user);
		ViewGroup column = (ViewGroup) user.getParent();
		// The banner is taken by position: the child right after ll_user in their common parent.
		AutoSwitchView banner = (AutoSwitchView) column.getChildAt(column.indexOfChild(user) + 1);
		View pager = banner.findViewById(R.id.myviewpager);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a tap with no movement.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(IndexWebViewActivity.class.getName(), page.getComponent().getClassName());
		IndexWebViewActivity promo = Robolectric.buildActivity(IndexWebViewActivity.class, page).setup().get();
		WebView web = promo.findViewById(R.id.wbv_agreement);
		// The URL is built on the local backend's port, which AppTestBase sets before the app's
		// URLs are read.
		assertEquals("http://127.0.0.1:" + server.port() + "/ftp/mobile_page/promotion_1.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// failLoad reports a refused connection and then the finish, so the error layout must
		// show.
		failLoad(web);
		assertEquals(View.VISIBLE, promo.findViewById(R.id.layout_error).getVisibility());
		promo.findViewById(R.id.layout_error).performClick();
		// After the tap on the error layout, the page is reported finished with no error, and the
		// message layout must show.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, promo.findViewById(R.id.layout_msg).getVisibility());
	}

	/** The banner turns every 2 s while it is on screen, and stops for good once Home is closed. */
	@Test
	public void homeBannerTurnsOnlyWhileShown() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, launch()).setup();
		View user = c.get().findViewById(R.id.ll_user);
		ViewGroup column = (ViewGroup) user.getParent();
		View banner = column.getChildAt(column.indexOfChild(user) + 1);
		ViewPager pager = banner.findViewById(R.id.myviewpager);
		// Taking the banner out of its parent must stop its turning; 5 s detached must leave the
		// page unchanged.
		column.removeView(banner);
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals("off screen it stands still", page, pager.getCurrentItem());
		column.addView(banner, column.indexOfChild(user) + 1);
		// 2100 ms covers one 2 s turn plus a little slack, so exactly one turn is expected.
		shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
		assertEquals(page + 1, pager.getCurrentItem());
		// After destroy, another 5 s, time for two more turns, must leave the page where it was.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(page + 1, pager.getCurrentItem());
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() {
		// The backend now reports a version newer than the V1.0 label, so StartAppActivity opens
		// no screen and launch returns null.
		server.setVersion("V9.9");
		assertNull(launch());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(app.getString(R.string.version_findnew), text(d, R.id.tv_dialog_title));
		assertTrue(text(d, R.id.tv_dialog_message).startsWith("版本：V9.9"));
		assertEquals(app.getString(R.string.dlg_yes), text(d, R.id.btn_dialog_right));
		// With the dialog up, StartAppActivity stays open, unlike the same-version path where it
		// finishes.
		assertFalse(start.isFinishing());
	}

	@Test
	public void tabsAskALoggedOutUserToLogIn() {
		HomeActivity home = home(launch());
		// Opening home while logged out already shows a dialog asking the user to log in.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("登录后即可发布运单，是否现在登录？", text(ask, R.id.tv_dialog_message));
		ask.findViewById(R.id.btn_dialog_right).performClick();
		assertFalse(ask.isShowing());
		assertEquals(LoginNoAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Robolectric's TabHost keeps no tab views: select the tab as a tap on it does
		TabHost tabs = home.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginNoAccountActivity.class.getName(), login.getComponent().getClassName());
		// A login screen opened from a tab is asked to show a back button.
		assertTrue(login.getBooleanExtra("is_show_back", false));
		Robolectric.buildActivity(LoginNoAccountActivity.class, login).setup();
		// Once that login screen is built, home returns to the first tab.
		assertEquals(0, tabs.getCurrentTab());

		new KVUsers(app).saveUserName("shipper01"); // logged in once before: the name is kept
		tabs.setCurrentTab(2);
		login = shadowOf(home).getNextStartedActivity();
		// With a saved user name, the account login screen is chosen instead.
		assertEquals(LoginWithAccountActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginWithAccountActivity.class, login).setup();
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void noNetworkToastsAndStillGoesHome() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// An active network reporting DISCONNECTED is installed before launch.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		home(launch());
		assertEquals(app.getString(R.string.net_timeout_error), ShadowToast.getTextOfLatestToast());
		// The network dialog need not be the latest, so every shown dialog is checked and one
		// showing with that message is enough.
		boolean netDialog = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			netDialog |= d.isShowing() && "请在 设置 > 移动网络 中开启网络".equals(text(d, R.id.tv_dialog_message));
		}
		assertTrue(netDialog);
	}
}
