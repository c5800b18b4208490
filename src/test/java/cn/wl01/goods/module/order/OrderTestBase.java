/*
 * Supplies navigation and reading helpers for the waybill tests. prepare brings the app to a
 * logged-in state with its base data loaded. openOrder walks from Home to the waybill list and
 * keeps that list in orders, and openAgain pages the list until the wanted row appears, then opens
 * its info screen. The list helpers unwrap the header/footer adapter so that item indexes map onto
 * list positions, while dialog, answer and toast read what Robolectric recorded. Most steps wait
 * through waitFor because the HTTP answers arrive asynchronously.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.TdoOrder;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.system.services.BaseDataService;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Walks the waybill screens of the app: started, logged in, base data loaded, against the stand-in. */
abstract class OrderTestBase extends AppTestBase {

	/** Home (its Index tab) after the key, the login and the base data, as the app has them after start. */
	protected HomeActivity home() {
		// prepare has to run before the activity is built, so that Home starts with the keys, the
		// login and the base data already in place.
		prepare();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	protected void prepare() {
		fetchKeys();
		logIn();
		Context ctx = RuntimeEnvironment.getApplication();
		// Runs the base-data service directly. The wait after it holds until both the province
		// list and the goods types are non-empty, so later screens that read them find data.
		Robolectric.buildService(BaseDataService.class).create().startCommand(0, 1);
		waitFor(() -> !BaseInfoManager.getProvinceList(ctx).isEmpty() && !BaseInfoManager.getAllGoodTypes(ctx).getGOODS_TYPE().isEmpty());
	}

	/** The screen the last one started, checked to be of this class, brought up with that intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each started screen can be opened only
		// once. If nothing was started, the null intent throws here.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The waybill list opened by openOrder, to open another waybill from. */
	protected OrderListActivity orders;

	/** Home → 运单管理 → the row of this waybill → its info screen, loaded. */
	protected OrderInfoActivity openOrder(long id) {
		HomeActivity home = home();
		home.findViewById(R.id.layout_yundan_me).performClick();
		// Kept in the field so that openAgain can reuse the same list for later waybills.
		orders = next(home, OrderListActivity.class);
		return openAgain(id);
	}

	/** Another waybill from the same list (pages on until its row shows). */
	protected OrderInfoActivity openAgain(long id) {
		ListView lv = list(orders, R.id.lv_list);
		// Ids are compared as strings, so id 101 matches a TdoOrder whose getId is "101".
		Predicate<Object> row = o -> o instanceof TdoOrder && ((TdoOrder) o).getId().equals("" + id);
		// Each round that misses taps the footer to load one more page, so a row that sits on the
		// third page takes two footer taps.
		waitFor(() -> {
			if (position(lv, row) >= 0) return true;
			more(lv);
			return false;
		});
		tapRow(lv, row);
		return info(orders);
	}

	/** The OrderInfoActivity the screen started, once its waybill has loaded. */
	protected static OrderInfoActivity info(Activity from) {
		OrderInfoActivity info = next(from, OrderInfoActivity.class);
		// Waiting for the title to start with the waybill-number prefix is what stands for the
		// waybill having loaded.
		waitFor(() -> text(info, R.id.tv_title_bar_title).startsWith("运单号\r\nYD"));
		return info;
	}

	protected JsonObject order(long id) {
		return server.orders().get(id);
	}

	protected static ListView list(Activity a, int id) {
		// The layout id points at a pull-to-refresh wrapper; the rows live in the ListView it
		// wraps.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The list's rows as its adapter holds them now, without header and footer. */
	protected static List<Object> items(AdapterView<?> lv) {
		List<Object> items = new ArrayList<Object>();
		Adapter a = lv.getAdapter();
		// With a header or footer the adapter is wrapped, and unwrapping it keeps the indexes on
		// data items only. A null adapter gives an empty list.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			items.add(a.getItem(i));
		}
		return items;
	}

	/** List position of the first matching row (rows follow the list's header), -1 if none. */
	protected static int position(AdapterView<?> lv, Predicate<Object> p) {
		List<Object> items = items(lv);
		for (int i = 0; i < items.size(); i++) {
			// Adds the header count to turn an item index into a list position: with one header,
			// the first item is at position 1.
			if (p.test(items.get(i))) return i + ((ListView) lv).getHeaderViewsCount();
		}
		return -1;
	}

	/** The view of the i-th row, as the list draws it. */
	protected static View rowAt(ListView lv, int i) {
		// i counts data rows only. A fresh view is built each time, with no convertView, so it
		// shows the item's current state.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	protected static void tapRow(AdapterView<?> lv, Predicate<Object> p) {
		int i = position(lv, p);
		// Expects a row to match, because position returns -1 when none does.
		lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
	}

	/** The row view of the matching item, as the list draws it. */
	protected static View rowView(AdapterView<?> lv, Predicate<Object> p) {
		// position already includes the header offset, so it indexes the full wrapped adapter
		// directly.
		return lv.getAdapter().getView(position(lv, p), null, lv);
	}

	/** Rows the list view itself counts now (what it draws), without header and footer. */
	protected static int shown(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Drags the list down from its top and lets go: a pull-down refresh. */
	protected static void pullDown(Activity a, int id) {
		View v = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The finger goes down at y 100, moves to 200 and then to 500, and lifts at 500, with 20
		// ms between events.
		float[] ys = { 100, 200, 500, 500 };
		for (int i = 0; i < actions.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
		}
	}

	/** The device loses its network; the app checks it before each request. */
	protected static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a Wi-Fi network in the DISCONNECTED state as the active network, rather than
		// reporting no network at all.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Taps the list's "查看更多" footer (the next page). */
	protected static void more(ListView lv) {
		// The last adapter item is the footer, so clicking a freshly built view of it asks for the
		// next page. With no adapter yet, nothing happens.
		if (lv.getAdapter() != null) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	protected static int rows(AdapterView<?> lv, Class<?> type) {
		int n = 0;
		for (Object o : items(lv)) {
			// Counts only items of the given type, so other kinds of rows in the same adapter are
			// left out.
			if (type.isInstance(o)) n++;
		}
		return n;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The dialog last shown that is still open (progress dialogs come and go meanwhile). */
	protected static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first and skips dialogs that were dismissed. It returns null when none
		// is open, so dialogText and answer need an open dialog.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	protected static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	/** Types into the open dialog's input and taps one of its buttons. */
	protected static void answer(String input, int button) {
		Dialog d = dialog();
		// A null input leaves the text field alone, which suits dialogs that have only buttons.
		if (input != null) ((TextView) d.findViewById(R.id.edt_enter)).setText(input);
		d.findViewById(button).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
