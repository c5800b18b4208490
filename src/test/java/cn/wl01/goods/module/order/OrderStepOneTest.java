/*
 * Drives three step-one waybill actions end to end and checks both the screens and the server's
 * stored order afterwards: choosing a quoted vehicle, raising a fixed price, and cancelling. Each
 * test opens its waybill through openOrder, taps buttons, answers dialogs with answer, and waits
 * on toasts or labels because the server's replies arrive asynchronously. The order's status,
 * vehicle, charge and cancel time are read back with order(id) to prove what was really sent.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderChooseVhc;

import java.util.function.Predicate;

import org.junit.Test;

/** Step 1 of a waybill: J15 choose the vehicle of a bidding waybill, J16 raise a fixed price, J17 cancel. */
public class OrderStepOneTest extends OrderTestBase {

	@Test
	public void choosingAQuotedVehicleMovesTheWaybillToPickUp() {
		OrderInfoActivity info = openOrder(101);
		assertEquals("选择车辆", text(info, R.id.btn_left));
		info.findViewById(R.id.btn_left).performClick();
		OrderVhcListActivity vhcs = next(info, OrderVhcListActivity.class);
		ListView lv = list(vhcs, R.id.lv_list);
		// Waits until the quotes have loaded; this waybill is expected to yield exactly three
		// vehicle rows, with header and footer not counted.
		waitFor(() -> rows(lv, OrderChooseVhc.class) == 3);
		// Matches one driver's quote row; rowView redraws the row on every call, so the same
		// predicate is reused after the list changes. The amount asserted below works out as 2950
		// + 150 (0.3% of 50000) + 20 = 3120.
		Predicate<Object> li = o -> o instanceof OrderChooseVhc && ((OrderChooseVhc) o).getDriver_name().equals("李长江");
		// 运费 2950 + 保险 50000 的 0.3% + 回单 20
		assertEquals("3120", text(rowView(lv, li), R.id.tv_amount));

		rowView(lv, li).findViewById(R.id.tv_select).performClick();
		assertTrue(dialogText(R.id.tv_dialog_message).contains("选定车辆：浙B7N903"));
		// The left dialog button backs out, so the status must still be 1, showing that no choice
		// was sent.
		answer(null, R.id.btn_dialog_left);
		assertEquals(1, order(101).get("status").getAsInt());

		rowView(lv, li).findViewById(R.id.tv_select).performClick();
		// Confirming with the right button sends the choice; the toast and the closing list mark
		// the server's reply, after which the status is 5 and vhcId points at the chosen vehicle.
		answer(null, R.id.btn_dialog_right);
		waitFor(() -> "确车成功".equals(toast()));
		assertTrue(vhcs.isFinishing());
		assertEquals(5, order(101).get("status").getAsInt());
		assertEquals(502, order(101).get("vhcId").getAsInt());

		// Reopened from the same list, the left button now offers a location refresh instead of a
		// vehicle choice.
		OrderInfoActivity again = openAgain(101);
		assertEquals(info.getString(R.string.refreshlocation), text(again, R.id.btn_left));
		assertEquals("高栏", text(again, R.id.tv_board));
	}

	@Test
	public void aFixedPriceIsRaisedAtLeastByTheMinimum() {
		OrderInfoActivity info = openOrder(102);
		// The label carries the raises left, 3 here, and it must drop to 2 after one successful
		// raise.
		assertEquals("修改报价（3）", text(info, R.id.btn_left));
		info.findViewById(R.id.btn_left).performClick();
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_message_1) != null);
		assertEquals("当前价格：1800元", dialogText(R.id.tv_message_1));
		assertEquals("本次修改不能低于：1890元", dialogText(R.id.tv_message_2));

		// An empty input and 1850 are both rejected with toasts; the stated minimum is 1890, 90
		// above the current 1800, so 1850 fails and 2000 passes.
		answer("", R.id.btn_dialog_right);
		assertEquals("请填写报价", toast());
		answer("1850", R.id.btn_dialog_right);
		assertEquals("本次修改不能低于：1890元", toast());
		answer("2000", R.id.btn_dialog_right);
		waitFor(() -> info.getString(R.string.new_price).equals(toast()) && text(info, R.id.btn_left).equals("修改报价（2）"));
		assertEquals("当前运单一口价： 2000元", text(info, R.id.tv_minCost));
		assertEquals(2000, order(102).getAsJsonObject("charge").get("allCharge").getAsInt());
	}

	@Test
	public void cancellingAsksForAReasonAndEndsTheWaybill() {
		OrderInfoActivity info = openOrder(103);
		assertEquals("撤销运单", text(info, R.id.btn_right));
		info.findViewById(R.id.btn_right).performClick();
		// An empty reason is rejected with a toast, and the status stays 1, showing that no
		// request was made.
		answer("", R.id.btn_dialog_right);
		assertEquals(info.getString(R.string.input_cexiao), toast());
		assertEquals(1, order(103).get("status").getAsInt());

		// With a reason given the waybill ends: the comment area hides, the status becomes -1 and
		// a cancel time is recorded.
		answer("客户取消订单", R.id.btn_dialog_right);
		waitFor(() -> info.getString(R.string.cexiao_success).equals(toast())
				&& info.findViewById(R.id.layout_comment).getVisibility() == View.GONE);
		assertEquals("货主取消", text(info, R.id.tv_content));
		assertEquals(-1, order(103).get("status").getAsInt());
		assertFalse(order(103).get("cancelTime").isJsonNull());
	}
}
