/*
 * Gives the publishing tests the steps a user takes, each followed by a settle of the main looper
 * so that posted work runs before the next step. Screens are chained through started intents: a
 * tap starts an intent, started or next consumes it and builds the screen from it, and onward
 * combines Next, a wait for the server's answer and that hand-off. Lists are laid out by hand
 * before rows are read, and dialogs and popups are found through Robolectric shadows.
 * fillAddresses, fillGoods and preview give every test the same waybill, whose sums the tests
 * compare.
 */
package cn.wl01.goods.module.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.AbsProvince;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.system.services.BaseDataService;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the publishing screens: open, tap, type, pick from lists, regions and dates. */
public abstract class PublishTestBase extends AppTestBase {
	/**
	 * Application context used to build intents and to read the base data cache.
	 */
	protected final Context app = RuntimeEnvironment.getApplication();

	/** The app as a logged-in shipper finds it: key, base data, Home. */
	protected HomeActivity home() {
		// The steps run in order: keys, the base data service, a wait until vehicle modes,
		// provinces and goods statuses are cached, then login and Home.
		fetchKeys();
		// Runs the service's start command with flags 0 and start id 1; its results come in
		// asynchronously, hence the wait that follows.
		Robolectric.buildService(BaseDataService.class).create().startCommand(0, 1);
		waitFor(() -> !BaseInfoManager.getVhcModeList(app).isEmpty() && !BaseInfoManager.getProvinceList(app).isEmpty()
				&& !BaseInfoManager.getAllGoodTypes(app).getGOODS_STATUS().isEmpty());
		logIn();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The screen the last tap started, opened with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		return started(from, cls).get();
	}

	/** Like next, keeping the controller to bring the screen back to the front later. */
	protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken once; the class check makes a tap that opened another screen fail here.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup builds the screen through create, start and resume, so what onCreate sends out is
		// already on its way.
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Lets posted work and layout passes run. */
	protected static void settle() {
		// Advances the main looper clock by 100 ms, running everything posted or delayed until
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static void tap(View root, int id) {
		// Click listeners run at once; settle lets the work they post run too.
		root.findViewById(id).performClick();
		settle();
	}

	protected static void tap(Activity a, int id) {
		tap(a.getWindow().getDecorView(), id);
	}

	/**
	 * type does not settle: the text is set and any listeners run, but nothing posted runs until
	 * the next tap or wait.
	 */
	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected String toast() {
		// Holds the latest toast for the whole test, so an earlier toast is read again until a new
		// one is shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Row i of a list as it is shown. */
	protected static View row(ListView list, int i) {
		// Lists are not laid out unless asked: measuring exactly 1080 by 6000 and laying out makes
		// the list create child views for the rows that fit. The index is shifted by the first
		// visible position, and getChildAt returns null for a row that is not laid out, which is
		// why callers wait for a non-null row.
		settle();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 6000);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The row of a list that shows this text in that view. */
	protected static View rowWith(ListView list, int id, String text) {
		// Called for its layout; the search below then covers only the rows laid out.
		row(list, 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The waybill or draft saved last (the stand-in may hold seeded ones with lower ids). */
	protected JsonObject latestOrder() {
		// The largest key of the order map, which is the newest order only as long as the ids
		// given out grow.
		return server.orders().get(Collections.max(server.orders().keySet()));
	}

	protected static View row(Activity a, int listId, int i) {
		return row((ListView) a.findViewById(listId), i);
	}

	/** Province, city and district picked in a SearchPopView by name. */
	protected static void region(View searchPopView, String... names) {
		tap(searchPopView, R.id.layout_province);
		// The popup is read from the application's latest popup window, so it must be the one the
		// tap just opened.
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_city_pop);
		for (String name : names) {
			// Each name must match an AbsProvince in the grid as it is after the previous pick.
			pick(grid, item -> item instanceof AbsProvince && ((AbsProvince) item).getName().equals(name));
		}
	}

	/** Taps the first item of a list that matches. */
	protected static void pick(AdapterView<?> list, java.util.function.Predicate<Object> match) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (match.test(list.getAdapter().getItem(i))) {
				// No row view is passed; position and id are both i.
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("not in the list");
	}

	/** The list of the list dialog that the last tap opened. */
	protected static ListView dialogList() {
		View v = null;
		// Each showing dialog that holds lv_list replaces the previous match, so the last one
		// shown wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			v = d.isShowing() && d.findViewById(R.id.lv_list) != null ? d.findViewById(R.id.lv_list) : v;
		}
		// lv_list is either the ListView itself or a container holding the standard list.
		return v == null || v instanceof ListView ? (ListView) v : (ListView) v.findViewById(android.R.id.list);
	}

	/** Waits for a list dialog with rows (besides its header and footer) and returns its list. */
	protected static ListView dialogRows() {
		// More than two items means that at least one row has loaded besides the header and
		// footer.
		waitFor(() -> dialogList() != null && dialogList().getAdapter().getCount() > 2);
		return dialogList();
	}

	/** Picks the entry named so in the list dialog that the last tap opened. */
	protected static void choose(String name) {
		// Map items match on any value; Dict items match by prefix, so a name may leave out the
		// end of the entry.
		pick(dialogList(), item -> item instanceof Map && ((Map<?, ?>) item).containsValue(name)
				|| item instanceof Dict && ((Dict) item).getName().startsWith(name));
	}

	/** Taps next on a step whose answer opens the following screen, and opens it. */
	protected static <T extends Activity> T onward(Activity a, Class<T> cls) {
		tap(a, R.id.btn_next);
		// peek leaves the intent in place, so next can still consume and check it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a, cls);
	}

	/** The first publish screen, opened by a tap on another one, once its limits are loaded. */
	protected static PublishAddressActivity openPublish(Activity from, int id) {
		tap(from, id);
		PublishAddressActivity a = next(from, PublishAddressActivity.class);
		waitFor(() -> loaded(a));
		return a;
	}

	/**
	 * Whether the first publish screen has its limits (the init answer): the form shows from the start (the layout
	 * does not hide it), but the time pickers and the checks of Next need them.
	 */
	protected static boolean loaded(PublishAddressActivity a) {
		try {
			// iniObject is private and is read by reflection; renaming that field turns this check
			// into an AssertionError.
			Field ini = PublishAddressActivity.class.getDeclaredField("iniObject");
			ini.setAccessible(true);
			return a.findViewById(R.id.sv_form).getVisibility() == View.VISIBLE && ini.get(a) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * day(1, 9) gives tomorrow at 09:00; seconds and milliseconds keep the current time's values.
	 */
	protected static Calendar day(int plus, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	/** Fills an address row (pickup rows "th" and delivery rows "sh" differ only in their ids); regions by name. */
	protected static void address(View r, boolean th, String company, String man, String phone, String addr, String wait,
			String... region) {
		// The address part of a row is opened first only when it is hidden, since a tap on a shown
		// part may do something else.
		if (r.findViewById(th ? R.id.ll_thaddress : R.id.ll_shaddress).getVisibility() != View.VISIBLE) {
			tap(r, th ? R.id.btn_selectth : R.id.btn_selectsh);
		}
		// With no region names the region view is left as it is, for screens that arrive with it
		// filled.
		if (region.length > 0) region(r.findViewById(th ? R.id.scpv_thcity : R.id.scpv_shcity), region);
		type(r, th ? R.id.edt_thcompany : R.id.edt_shcompany, company);
		type(r, th ? R.id.edt_thman : R.id.edt_shman, man);
		type(r, th ? R.id.edt_thmobile : R.id.edt_shmobile, phone);
		type(r, th ? R.id.edt_thaddress : R.id.edt_shaddress, addr);
		type(r, th ? R.id.edt_thwast_time : R.id.edt_shwast_time, wait);
	}

	/** Send and receive times, one pickup in Hangzhou, deliveries in Shanghai and Shenzhen (its wait left empty). */
	protected static void fillAddresses(PublishAddressActivity a) {
		date(a, R.id.rl_send_time, day(1, 9));
		date(a, R.id.rl_receive_time, day(2, 18));
		address(row(a, R.id.lv_thaddress_list, 0), true, "顺达仓库", "周强", "13800138011", "文三路90号", "1.5", "浙江省", "杭州市", "西湖区");
		address(row(a, R.id.lv_shaddress_list, 0), false, "申通物流园", "吴佳", "021-64001234", "申富路518号", "1.5", "上海市", "上海市", "闵行区");
		// btn_addsh on the first delivery row adds the second, which is then filled.
		tap(row(a, R.id.lv_shaddress_list, 0), R.id.btn_addsh);
		address(row(a, R.id.lv_shaddress_list, 1), false, "深南仓储", "郑洁", "13622770001", "深南大道1001号", "", "广东省", "深圳市", "南山区");
	}

	/** One goods row: four picked kinds, then name, number, volume, weight, value. */
	protected static void good(View r, String... v) {
		// v needs nine values: v[0..3] name the kinds picked in dialogs, v[4..8] fill the fields.
		int[] kinds = { R.id.budlg_tgood, R.id.budlg_tpack, R.id.budlg_tquality, R.id.budlg_tunit };
		int[] fields = { R.id.edt_name, R.id.edt_no, R.id.edt_volume, R.id.edt_weight, R.id.edt_value };
		for (int i = 0; i < 4; i++) {
			tap(r, kinds[i]);
			choose(v[i]);
		}
		for (int i = 0; i < 5; i++) {
			type(r, fields[i], v[4 + i]);
		}
	}

	/** Laptops and printers. */
	protected static void fillGoods(PublishGoodActivity g) {
		// The two rows add up to 12 + 6 = 18 of volume, 3.5 + 1.2 = 4.7 of weight and 800000 +
		// 60000 = 860000 of value, the totals the tests compare.
		good(row(g, R.id.lv_good_list, 0), "电子产品", "纸箱", "常温", "箱", "笔记本电脑", "200", "12", "3.5", "800000");
		tap(g, R.id.btn_add_good);
		good(row(g, R.id.lv_good_list, 1), "普通货物", "托盘", "常温", "件", "打印机", "20", "6", "1.2", "60000");
	}

	/** The preview of the requirement screen's choices, once its charges are in. */
	protected static PublishPreViewActivity preview(PublishRequireActivity r) {
		PublishPreViewActivity p = onward(r, PublishPreViewActivity.class);
		// The charges appear only after the preview's request answers, so the screen is returned
		// only then.
		waitFor(() -> p.findViewById(R.id.ll_charges).getVisibility() == View.VISIBLE);
		return p;
	}

	/** Sets date and time in the picker the tap on the row opened, and confirms. */
	protected static void date(Activity a, int rowId, Calendar c) {
		tap(a, rowId);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The pickers sit two levels under the dialog's custom view, the DatePicker first and the
		// TimePicker second; a change in that nesting breaks the casts.
		ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
		box = (ViewGroup) box.getChildAt(0);
		((DatePicker) box.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) box.getChildAt(1)).setHour(c.get(Calendar.HOUR_OF_DAY));
		((TimePicker) box.getChildAt(1)).setMinute(c.get(Calendar.MINUTE));
		// Confirming is what hands the date and time to the screen; without it the row keeps its
		// old time.
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		settle();
	}
}
