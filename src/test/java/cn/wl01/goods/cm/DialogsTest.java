/*
 * Checks that the dialogs the screens share show their texts and pass button and row taps to the
 * listeners they are given. Each test builds a new AboutUsActivity in openScreen, and the
 * listeners append to calls, so the assertions check both which listeners ran and in what order.
 * ShadowDialog.getLatestDialog returns the dialog shown last; the confirm test keeps using one
 * Dialog reference across three show calls, because the activity shows every variant in that same
 * dialog. tapRow finds a row by its text in either a plain ListView or a pull-to-refresh list, and
 * clicks it through performItemClick so the list's own item listener runs.
 */
package cn.wl01.goods.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.cm.widget.ButtonLeftDialog;
import cn.wl01.goods.cm.widget.ButtonUpDialog;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;
import cn.wl01.goods.cm.widget.dialog.ListFreshMsgDialog;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.setting.AboutUsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs the screens use most: their buttons and rows reach the listeners the screens give them. */
public class DialogsTest extends AppTestBase {
	/**
	 * Built again before every test, so no dialog state carries over between tests.
	 */
	private AboutUsActivity act;
	/**
	 * Every listener appends to this list in the order it runs. JUnit creates a new test instance
	 * for each test, so the list starts empty each time.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void openScreen() {
		act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static void click(Dialog d, int id) {
		// performClick fires even on a view that is GONE, so visibility is asserted first; a click
		// on a hidden button would otherwise pass unnoticed.
		assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		d.findViewById(id).performClick();
	}

	/** Taps the enabled row of the dialog's list that shows the text, at that row's list position. */
	private static void tapRow(Dialog d, String text) {
		View v = d.findViewById(R.id.lv_list);
		// Some dialogs put a PullToRefreshListView under lv_list and others a plain ListView; for
		// the first kind, the inner ListView holds the adapter.
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		for (int p = 0; p < lv.getCount(); p++) {
			// A null convertView makes the adapter inflate a fresh row, which is used here only to
			// read its text and to pass on to performItemClick.
			View row = lv.getAdapter().getView(p, null, lv);
			TextView tv = (TextView) row.findViewById(R.id.tv_list_msg);
			// isEnabled filters out the header, footer and disabled positions. tv is null for rows
			// that have no tv_list_msg view, such as the footer.
			if (lv.getAdapter().isEnabled(p) && tv != null && text.equals(tv.getText().toString())) {
				// p is a position in the full adapter, headers included, so the item listener
				// receives the same position a real tap would give.
				lv.performItemClick(row, p, lv.getAdapter().getItemId(p));
				return;
			}
		}
		// The loop ended without finding a row, so no enabled row shows the text.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void confirmDialogLeftClosesRightCallsTheScreen() {
		act.showConfirmDialog("退出登录", "确定要退出登录吗？", v -> calls.add("right"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("退出登录", text(d, R.id.tv_dialog_title));
		assertEquals("确定要退出登录吗？", text(d, R.id.tv_dialog_message));
		// The two-button form hides the centre button.
		assertEquals(View.GONE, d.findViewById(R.id.btn_dialog_center).getVisibility());
		click(d, R.id.btn_dialog_left);
		// With no listener set, the left button simply dismisses the dialog.
		assertFalse("left without a listener closes", d.isShowing());
		assertTrue(calls.isEmpty());

		// In this overload the left listener does not close the dialog, and the right listener
		// closes it with hideDialog. The 0 and the empty title pass through to the same dialog.
		act.showConfirmDialog(0, "", "登录后即可发布运单，是否现在登录？", v -> calls.add("left"), v -> {
			calls.add("right");
			act.hideDialog();
		});
		// d still refers to the dialog shown above, which proves the activity reused it; the empty
		// title replaces the earlier one.
		assertEquals("", text(d, R.id.tv_dialog_title));
		click(d, R.id.btn_dialog_left);
		click(d, R.id.btn_dialog_right);
		assertEquals(List.of("left", "right"), calls);
		// The dialog is closed only because the right listener called hideDialog.
		assertFalse(d.isShowing());

		act.showTiShiDialog("提示", "网络不可用");
		assertTrue(d.isShowing());
		// The tip dialog reuses d as well: ll_view is hidden and only the centre button remains.
		assertEquals(View.GONE, d.findViewById(R.id.ll_view).getVisibility());
		click(d, R.id.btn_dialog_center);
		assertFalse("the single button closes", d.isShowing());
	}

	@Test
	public void customDialog1ButtonsReachTheirListeners() {
		CustomDialog1 dialog1 = new CustomDialog1(act);
		// Here too the right listener has to dismiss the dialog itself; the left listener leaves
		// it open.
		dialog1.showDialog("拨打客服电话", "客服电话:4000000000", v -> calls.add("left"), v -> {
			calls.add("right");
			dialog1.dismiss();
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("客服电话:4000000000", text(d, R.id.tv_dialog_message));
		click(d, R.id.btn_dialog_left);
		click(d, R.id.btn_dialog_right);
		assertEquals(List.of("left", "right"), calls);
		assertFalse(dialog1.isShowing());

		// This is the centre-button form with a null listener: the button shows the given label
		// and still closes the dialog.
		dialog1.showDialog("", "请在 设置 > 移动网络 中开启网络", "知道了", null);
		assertEquals("知道了", text(d, R.id.btn_dialog_center));
		click(d, R.id.btn_dialog_center);
		assertFalse(dialog1.isShowing());
	}

	/** The address screen's search-type button: its list dialog's row becomes the button's text and id. */
	@Test
	public void listDialogRowReachesTheButtonAndItsListener() {
		act.setContentView(R.layout.activity_address_select);
		ButtonLeftDialog type = (ButtonLeftDialog) act.findViewById(R.id.bldg_type);
		List<HashMap<String, String>> data = new ArrayList<>();
		// setData takes a list of single-entry maps from id to label; here the ids are "0" and
		// "1".
		for (String[] row : new String[][] { { "0", "单位名称" }, { "1", "联系人" } }) {
			HashMap<String, String> map = new HashMap<>();
			map.put(row[0], row[1]);
			data.add(map);
		}
		type.setData(data);
		// The listener runs after the choice is stored. Tapping the row "联系人" makes it record id
		// "1" plus that label, that is "1联系人".
		type.setSelectListener(() -> calls.add(type.getValueId() + type.getValue()));
		type.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The title of the list comes from the hint that the layout gives the button.
		assertEquals("the button's hint titles the list", "查询类型", text(d, R.id.tv_shtitle));
		tapRow(d, "联系人");
		assertFalse(d.isShowing());
		assertEquals("联系人", type.getText().toString());
		assertEquals(List.of("1联系人"), calls);
	}

	/** The list buttons build without a hint, and keep the right icon a layout gives them when tapped. */
	@Test
	public void listButtonsBuildWithoutAHintAndKeepTheLayoutsIcon() {
		// Building the button with an empty hint must not throw.
		new ButtonUpDialog(act, "");
		// getCompoundDrawables returns left, top, right and bottom in that order, so index 2 below
		// is the right icon set by this attribute.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/arrow_b").build();
		ButtonLeftDialog button = new ButtonLeftDialog(act, attrs);
		assertNotNull(button.getCompoundDrawables()[2]);
		button.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The right icon from the layout is still there after the tap has opened the list.
		assertNotNull(button.getCompoundDrawables()[2]);
	}

	/** The requirements screen's invoice list: the tapped row is the one handed over, first row included. */
	@Test
	public void pagedListDialogHandsOverTheTappedRow() {
		// The two rows carry ids 11 and 12, which the listener reports after the dialog's title.
		List<Dict> invoices = new ArrayList<>(List.of(new Dict(11, "增值税专用发票"), new Dict(12, "普通发票")));
		ListFreshMsgDialog dialog = new ListFreshMsgDialog(act, "发票要求", invoices);
		dialog.setOnListItemClickListener((title, item) -> calls.add(title + item.getId()));
		// The second row is tapped first and the first row last, so the first row's position is
		// checked as well; one dialog is reshown for each tap.
		for (String name : new String[] { "普通发票", "增值税专用发票" }) {
			dialog.show();
			Dialog d = ShadowDialog.getLatestDialog();
			tapRow(d, name);
			// Tapping a row closes the dialog, and the next loop pass shows it again.
			assertFalse(d.isShowing());
		}
		assertEquals(List.of("发票要求12", "发票要求11"), calls);
	}

	/** Loading more asks for the rows after the last one shown, by its id. */
	@Test
	public void pagedListDialogLoadsMoreAfterTheLastRow() {
		ListFreshMsgDialog dialog = new ListFreshMsgDialog(act, "发票要求", new ArrayList<>(List.of(new Dict(11, "增值税专用发票"), new Dict(12, "普通发票"))));
		dialog.setOnPushListener(id -> calls.add("after " + id));
		dialog.show();
		ListView lv = ((PullToRefreshListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).getRefreshableView();
		// The last position is the footer; clicking it asks for rows after id 12, the last row
		// shown.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		// The push listener runs after the click returns, so the test waits for it.
		waitFor(() -> !calls.isEmpty());
		assertEquals(List.of("after 12"), calls);
	}
}
