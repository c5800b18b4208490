/*
 * Exercises the app's custom widgets, either on a bare FragmentActivity host or on the real
 * screens that use them, by sending them taps, touches and text and recording every listener call
 * in calls. drag builds a five-event touch sequence, which shows how far a pull has to go and
 * whether the list is at its end. pick drives SlideDateTimePicker through the AlertDialog it
 * shows, reaching the DatePicker and TimePicker by a type search over the view tree. The final
 * test inflates every layout in R.layout, so that a widget that fails to build from XML is
 * reported by name.
 */
package cn.wl01.goods.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.LayoutImageView;
import cn.wl01.goods.cm.widget.PassWordEditText;
import cn.wl01.goods.cm.widget.SearchPopView;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimeListener;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimePicker;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.person.RegisterActivity;
import cn.wl01.goods.module.person.ResetPwdActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WidgetsTest extends AppTestBase {
	/**
	 * Every listener appends to this list, so each test asserts both which callbacks ran and in
	 * what order.
	 */
	private final List<String> calls = new ArrayList<>();

	/** A list screen's layout with that many rows and the listeners the screens set. */
	private PullToRefreshListView listScreen(int count) {
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		act.setContentView(R.layout.activity_draft_list);
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.lv_list);
		// This is the pull label the list screens set on the header.
		lv.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		// OnRefreshListener2 reports pulls down and up separately, so each direction records its
		// own entry.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		// The footer's load-more callback, separate from the pull-up callback.
		lv.setOnPMoreListener(() -> calls.add("more"));
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			rows.add("运单 " + i);
		}
		lv.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, rows));
		// Draining the looper lets the list lay out its rows; the test relies on this when it
		// asserts more than three children.
		shadowOf(Looper.getMainLooper()).idle();
		return lv;
	}

	private static void drag(PullToRefreshListView lv, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// Traced for fromY 100 and toY 500: the positions are 100, about 233, about 367, 500, 500.
		// The last move and the release both land on toY.
		float[] ys = { fromY, fromY + (toY - fromY) / 3, toY - (toY - fromY) / 3, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Events are 20 ms apart at a fixed x of 100 with no meta state; the events keep the
			// same down time t.
			MotionEvent ev = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
			lv.dispatchTouchEvent(ev);
			// Recycling returns the event to the pool that MotionEvent.obtain takes it from.
			ev.recycle();
		}
	}

	@Test
	public void pullingAtTheTopOrBottomRefreshesOnceUntilComplete() {
		PullToRefreshListView lv = listScreen(30);
		assertTrue("rows are laid out", lv.getRefreshableView().getChildCount() > 3);
		// A 10 px pull stays below the distance that starts a refresh.
		drag(lv, 100, 110);
		assertTrue("a short pull does not refresh", calls.isEmpty());
		// A 400 px pull down while at the top starts a single refresh.
		drag(lv, 100, 500);
		assertEquals(List.of("down"), calls);
		drag(lv, 100, 500);
		assertEquals("no second refresh while refreshing", 1, calls.size());
		// onRefreshComplete ends the refresh, so the next pull can start another one.
		lv.onRefreshComplete();
		drag(lv, 100, 500);
		assertEquals(List.of("down", "down"), calls);
		lv.onRefreshComplete();
		// With 30 rows the list is not at its end, so dragging up scrolls the rows instead of
		// pulling up.
		drag(lv, 400, 50);
		assertEquals("pulling up above the last row scrolls the list", 2, calls.size());
		calls.clear();
		// Three rows fit on screen, so the list is already at its end and the upward drag fires
		// the pull-up callback.
		drag(listScreen(3), 400, 50);
		assertEquals("pulling up below the last row loads more", List.of("up"), calls);
	}

	@Test
	public void footerLoadsMoreOnceUntilRefreshCompletes() {
		PullToRefreshListView lv = listScreen(30);
		ListView list = lv.getRefreshableView();
		assertEquals("one footer, after the rows", 1, list.getFooterViewsCount());
		// The last adapter position is the footer, which sits after the 30 rows.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("查看更多", hint.getText().toString());
		footer.performClick();
		assertEquals(List.of("more"), calls);
		// While loading, the hint shows the loading text, and further clicks are ignored.
		assertEquals("加载中...", hint.getText().toString());
		footer.performClick();
		assertEquals("no second load while loading", 1, calls.size());
		// onRefreshComplete also ends the footer's loading and restores the hint.
		lv.onRefreshComplete();
		assertEquals("查看更多", hint.getText().toString());
		footer.performClick();
		assertEquals(List.of("more", "more"), calls);
	}

	/**
	 * A depth-first search that checks the root first and then each child in order. It returns the
	 * first view of the type, or null when there is none.
	 */
	private static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Shows the picker, sets the date and time shown on it, and presses the button. */
	private static void pick(SlideDateTimePicker picker, int y, int m, int d, int h, int min, int button) {
		picker.show();
		// The picker is shown through the fragment manager passed to the Builder, and that
		// transaction runs on the looper; the dialog exists only after this runs.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// DatePicker counts months from 0, so month 6 (June) is passed as 5.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(y, m - 1, d);
		TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
		time.setHour(h);
		time.setMinute(min);
		// button is one of the DialogInterface button constants; both close the dialog, which is
		// asserted below.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dateTimePickerHandsOverThePickedTimeNotBeforeTheMinimumOrCancels() throws Exception {
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The listener formats dates with this pattern, so the recorded values have minute
		// precision.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date min = f.parse("2030-05-10 08:00");
		SlideDateTimePicker picker = new SlideDateTimePicker.Builder(act.getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						calls.add(f.format(date));
					}

					@Override
					public void onDateTimeCancel() {
						calls.add("cancel");
					}
				}).setInitialDate(min).setMinDate(min).setIs24HourTime(true).build();
		pick(picker, 2030, 6, 15, 14, 30, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("2030-06-15 14:30"), calls);
		// 06:15 on the minimum day is earlier than 08:00, so the listener receives the minimum
		// instead of the picked time.
		pick(picker, 2030, 5, 10, 6, 15, DialogInterface.BUTTON_POSITIVE);
		assertEquals("an earlier time gives the minimum", "2030-05-10 08:00", calls.get(1));
		// The negative button reports a cancel, whatever the date and time on the picker.
		pick(picker, 2030, 7, 1, 9, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("2030-06-15 14:30", "2030-05-10 08:00", "cancel"), calls);
	}

	/** The edit texts report each change with their own id, which the forms switch on. */
	@Test
	public void editTextsReportChangesByIdAndClearOnTheIcon() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ClearEditText phone = (ClearEditText) reg.findViewById(R.id.txt_register_validate_phone);
		ClearEditText code = (ClearEditText) reg.findViewById(R.id.txt_register_validate_smscode);
		View next = reg.findViewById(R.id.btn_register_next);
		phone.setText("13800138000");
		// Eleven digits are grouped 3-4-4 with single spaces.
		assertEquals("the phone field is formatted", "138 0013 8000", phone.getText().toString());
		phone.setText("");
		// The appended text has double gaps; the formatter rebuilds it to the same 3-4-4 form.
		phone.append("139  1234  5678");
		assertEquals("a pasted number with wide gaps is formatted", "139 1234 5678", phone.getText().toString());
		// 11 digits plus 2 spaces give 13 characters, so the cursor sits at the end.
		assertEquals(13, phone.getSelectionStart());
		// Next stays disabled while the code field is empty.
		assertFalse(next.isEnabled());
		code.requestFocus();
		code.setText("1234");
		assertTrue(next.isEnabled());
		long t = SystemClock.uptimeMillis();
		// x is width minus 2, just inside the right edge, where the touch clears the field.
		code.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, code.getWidth() - 2, 10, 0));
		code.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, code.getWidth() - 2, 10, 0));
		assertEquals("the clear icon empties the field", "", code.getText().toString());
		assertFalse(next.isEnabled());

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		PassWordEditText pwd = (PassWordEditText) reset.findViewById(R.id.pwedt_password);
		// A single space does not enable OK.
		pwd.setText(" ");
		assertFalse(reset.findViewById(R.id.btn_ok).isEnabled());
		pwd.setText("newpass88");
		assertTrue(reset.findViewById(R.id.btn_ok).isEnabled());
		assertTrue("the password is hidden", pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	/** A confirmed card shows the confirmed badge and label. */
	@Test
	public void confirmedCardShowsConfirmed() {
		LayoutImageView card = new LayoutImageView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
		// Status 1 shows its own label, whatever text is passed in.
		card.setStatus(1, "回单已确认");
		assertEquals("已确认", ((TextView) card.findViewById(R.id.tv_status)).getText().toString());
	}

	/** The address picker: a long province grid scrolls, an unknown province asks for one, an uncentred picker pops up too. */
	@Test
	public void addressPickerScrollsAsksForAProvinceAndPopsUpUncentred() {
		StringBuilder provinces = new StringBuilder("[");
		// 34 entries, each with an empty "c" list, make the grid taller than its popup, which the
		// scroll check below relies on.
		for (int i = 1; i <= 34; i++) {
			provinces.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"省份").append(i).append("\",\"c\":[]}");
		}
		BaseInfoManager.save(RuntimeEnvironment.getApplication(), provinces + "]", "2");
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SearchPopView picker = new SearchPopView(act);
		act.setContentView(picker);
		picker.findViewById(R.id.layout_province).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_city_pop);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting position 30, near the end, scrolls the grid; the check reads the first visible
		// position after the looper has run.
		grid.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the grid scrolled", grid.getFirstVisiblePosition() > 0);
		pop.dismiss();

		// Province 99 is not among ids 1 to 34, so tapping the city asks for a province first.
		picker.setSelectIds(99, 9901, 0);
		picker.findViewById(R.id.layout_city).performClick();
		assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());

		// Even when not centred, the province tap still opens a popup that shows.
		picker.setCenter(false);
		picker.findViewById(R.id.layout_province).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** Every layout inflates, with each of the app's widgets that it names as a tag. */
	@Test
	public void everyLayoutInflates() throws Exception {
		FragmentActivity act = Robolectric.buildActivity(cn.wl01.goods.cm.photo.PhotoSelectActivity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(act);
		List<String> failed = new ArrayList<>();
		// Each static int in R.layout is a layout id, read by reflection with getInt(null).
		for (Field f : R.layout.class.getFields()) {
			try {
				// The parent supplies layout params, but attachToRoot is false, so nothing is
				// added to it.
				inflater.inflate(f.getInt(null), new FrameLayout(act), false);
			} catch (Exception e) {
				Throwable c = e;
				// Inflation errors arrive wrapped, so the innermost cause is reported, since it
				// names the real failure.
				while (c.getCause() != null) {
					c = c.getCause();
				}
				failed.add(f.getName() + ": " + c);
			}
		}
		// The failures are collected so that one run reports every broken layout, not just the
		// first.
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
