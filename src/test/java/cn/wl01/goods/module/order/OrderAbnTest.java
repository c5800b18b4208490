/*
 * Exercises the abnormality screens of waybill 105: the list with its cancel and hand-to-platform
 * actions, the add and edit form, a list that comes back empty after a refresh, and a form whose
 * waybill has vanished. abnList reaches the list through OrderInfoActivity's layout_errormsg row
 * and waits for the first rows. stored reads the server's copy of one abnormality, so each action
 * is checked on the server side as well as in the UI. Actions that change data go through a
 * confirm dialog answered with answer(null, button).
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderAbn;
import cn.wl01.goods.cm.widget.LayoutButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J24 a waybill's abnormalities: listed, cancelled, handed to the platform; J25 one added and edited. */
public class OrderAbnTest extends OrderTestBase {

	/**
	 * Matches list items by OrderAbn id; items of any other type fail the instanceof test.
	 */
	private static Predicate<Object> abn(String id) {
		return o -> o instanceof OrderAbn && ((OrderAbn) o).getId().equals(id);
	}

	/**
	 * Scans the abns array of waybill 105 on the server and returns null when no entry has that
	 * id.
	 */
	private JsonObject stored(int id) {
		for (JsonElement a : order(105).getAsJsonArray("abns")) {
			if (a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject();
		}
		return null;
	}

	/**
	 * Waits for at least one OrderAbn row, so callers always see the list after its first load.
	 */
	private OrderAbnListActivity abnList(OrderInfoActivity info) {
		info.findViewById(R.id.layout_errormsg).performClick();
		OrderAbnListActivity list = next(info, OrderAbnListActivity.class);
		waitFor(() -> rows(list(list, R.id.lv_list), OrderAbn.class) > 0);
		return list;
	}

	@Test
	public void abnormalitiesAreCancelledOrHandedToThePlatformAfterConfirming() {
		OrderAbnListActivity list = abnList(openOrder(105));
		ListView lv = list(list, R.id.lv_list);
		assertEquals(2, rows(lv, OrderAbn.class));
		View rejected = rowView(lv, abn("2"));
		// Abnormality 2 shows the driver's rejection, with the reply in brackets after the reason.
		// It is the only row that offers tv_Server.
		assertEquals("状态：司机拒绝 原因：外箱破损3件(回复：装车时外箱已破损)", text(rejected, R.id.tv_status_name) + " " + text(rejected, R.id.tv_remark));
		assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_Server).getVisibility());
		assertEquals(View.GONE, rowView(lv, abn("1")).findViewById(R.id.tv_Server).getVisibility());

		// The left dialog button backs out, so abnormality 1's stored status is still 0.
		rowView(lv, abn("1")).findViewById(R.id.tv_Cancel).performClick();
		answer(null, R.id.btn_dialog_left);
		assertEquals(0, stored(1).get("status").getAsInt());

		rowView(lv, abn("2")).findViewById(R.id.tv_Server).performClick();
		assertEquals(list.getString(R.string.server_content), dialogText(R.id.tv_dialog_message));
		// The right button confirms. The list reloads, row 2 shows the platform-processing status,
		// and the server stores it as 3.
		answer(null, R.id.btn_dialog_right);
		waitFor(() -> position(lv, abn("2")) >= 0 && text(rowView(lv, abn("2")), R.id.tv_status_name).equals("状态：平台处理中"));
		assertEquals(list.getString(R.string.caozuo_success), toast());

		// Confirming the cancel stores status 2 for abnormality 1 and hides its operation bar
		// view_op.
		rowView(lv, abn("1")).findViewById(R.id.tv_Cancel).performClick();
		answer(null, R.id.btn_dialog_right);
		waitFor(() -> position(lv, abn("1")) >= 0 && text(rowView(lv, abn("1")), R.id.tv_status_name).equals("状态：已撤销"));
		assertEquals(list.getString(R.string.cexiao_success), toast());
		assertEquals(View.GONE, rowView(lv, abn("1")).findViewById(R.id.view_op).getVisibility());
		assertEquals("3 2", stored(2).get("status") + " " + stored(1).get("status"));
	}

	@Test
	public void anAbnormalityIsAddedForTheWaybillsDriverAndThenEdited() {
		OrderInfoActivity info = openOrder(105);
		OrderAbnListActivity list = abnList(info);
		// The list's title-bar save button opens the add form. The form is ready once rbtn_2 reads
		// 扣款 and lbtn_type holds a default value.
		list.findViewById(R.id.tv_title_bar_save).performClick();
		OrderAbnAddActivity add = next(list, OrderAbnAddActivity.class);
		waitFor(() -> text(add, R.id.rbtn_2).equals("扣款") && ((LayoutButton) add.findViewById(R.id.lbtn_type)).getValue() != null);
		assertEquals("货物破损", ((LayoutButton) add.findViewById(R.id.lbtn_type)).getValue());
		assertEquals("李长江 13857405678", ((LayoutButton) add.findViewById(R.id.lbtn_siji)).getValue());

		add.findViewById(R.id.btn_submit).performClick();
		// Submitting without an amount is refused with the input_pay toast.
		assertEquals(add.getString(R.string.input_pay), toast());
		((EditText) add.findViewById(R.id.et_price)).setText("300");
		((EditText) add.findViewById(R.id.ed_comment)).setText("少了2箱");
		add.findViewById(R.id.rbtn_2).performClick();
		add.findViewById(R.id.btn_submit).performClick();
		waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.submit_success), toast());
		// The new record gets id 4. Choosing rbtn_2 stores mode 1, driver_id comes from the
		// preselected lbtn_siji, and price is stored as a string, which is why it appears in
		// quotes.
		assertEquals("1 \"300\" 1 302 0", stored(4).get("type") + " " + stored(4).get("price") + " " + stored(4).get("mode") + " "
				+ stored(4).get("driver_id") + " " + stored(4).get("status"));

		OrderAbnListActivity again = abnList(info);
		ListView lv = list(again, R.id.lv_list);
		assertEquals("款项性质：扣款", text(rowView(lv, abn("4")), R.id.tv_mode_name));
		rowView(lv, abn("4")).findViewById(R.id.tv_Modify).performClick();
		OrderAbnAddActivity edit = next(again, OrderAbnAddActivity.class);
		// tv_Modify reopens the form filled from record 4; the test waits until the price field
		// shows 300.
		waitFor(() -> text(edit, R.id.et_price).equals("300"));
		((EditText) edit.findViewById(R.id.et_price)).setText("350");
		edit.findViewById(R.id.btn_submit).performClick();
		waitFor(edit::isFinishing);
		// The edit changes record 4 in place: its price becomes 350 and the waybill still has
		// three abnormalities, so no new record was added.
		assertEquals("\"350\" 3", stored(4).get("price") + " " + order(105).getAsJsonArray("abns").size());
	}

	@Test
	public void aRefreshFindingNoneLeavesNoRowsShown() {
		OrderInfoActivity info = openOrder(105);
		info.findViewById(R.id.layout_errormsg).performClick();
		// The list is built through an ActivityController so the test can drive its lifecycle by
		// hand.
		ActivityController<OrderAbnListActivity> screen = Robolectric.buildActivity(OrderAbnListActivity.class,
				shadowOf(info).getNextStartedActivity()).setup();
		ListView lv = list(screen.get(), R.id.lv_list);
		waitFor(() -> shown(lv) == 2);
		// the abnormalities are gone from the waybill when the user comes back to the list: an empty page
		order(105).add("abns", new JsonArray());
		// Going from pause back to resume is the user's return to the screen. The reload then gets
		// an empty page, and the two old rows must be cleared from the list.
		screen.pause().stop().restart().start().resume();
		waitFor(() -> shown(lv) == 0);
	}

	@Test
	public void aModeTappedOnAFormWithoutItsDictionaryChangesNothing() {
		OrderAbnListActivity list = abnList(openOrder(105));
		// the waybill is gone: the form gets no dictionary
		server.orders().remove(105L);
		list.findViewById(R.id.tv_title_bar_save).performClick();
		OrderAbnAddActivity add = next(list, OrderAbnAddActivity.class);
		waitFor(() -> "运单不存在".equals(toast()));
		add.findViewById(R.id.rbtn_2).performClick();
		assertTrue(((RadioButton) add.findViewById(R.id.rbtn_2)).isChecked());
	}
}
