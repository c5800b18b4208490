/*
 * Checks what the waybill screen and the screens it opens show for waybills 101, 104, 105 and 108.
 * It covers route and goods, the event list, the charge detail with its foldable sections, driver
 * details with a confirmed call, location refresh, and the rating. openOrder and openAgain open a
 * waybill's screen, and next builds the activity that the previous click started. Values the
 * screens load asynchronously are polled with waitFor before they are compared.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.entity.OrderEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14 one waybill and its events, J18 detail and charges, J19 driver and vehicle, J20 location, the rating. */
public class OrderInfoTest extends OrderTestBase {

	@Test
	public void aWaybillShowsRouteGoodsVehicleAndItsEventsNewestFirst() {
		OrderInfoActivity info = openOrder(105);
		assertEquals("宁波市鄞州区天童南路500号", text(info, R.id.tv_fahuo_address));
		assertEquals("上海市浦东新区张江路88号", text(info, R.id.tv_shuohuo_address));
		assertEquals("高栏 6.8米 普通货物 4吨 25方", text(info, R.id.tv_board) + " " + text(info, R.id.tv_leng) + " "
				+ text(info, R.id.tv_type) + " " + text(info, R.id.tv_weight) + " " + text(info, R.id.tv_volume));
		// For waybill 105 the two bottom buttons are the location refresh and the call to the
		// driver.
		assertEquals(info.getString(R.string.refreshlocation), text(info, R.id.btn_left));
		assertEquals(info.getString(R.string.teldriver), text(info, R.id.btn_right));

		info.findViewById(R.id.rbtn_order_event).performClick();
		// lv_list exists only after the events tab is chosen, so the wait checks for it first.
		// Four events are expected, with the departure at row 0 and the publishing event at row 3.
		waitFor(() -> info.findViewById(R.id.lv_list) != null && rows(list(info, R.id.lv_list), OrderEvent.class) == 4);
		ListView ev = list(info, R.id.lv_list);
		assertEquals("【运输】车辆已出发", text(rowAt(ev, 0), R.id.tv_des));
		assertEquals("【发布运单】运单 YD20261216005 已发布", text(rowAt(ev, 3), R.id.tv_des));

		// a waybill still waiting for its vehicle: no driver, location or abnormality to open yet
		info.finish();
		// The first screen is finished before openAgain. Waybill 101 shows three quotes and a
		// lowest quote of 2950, and both its driver row and its abnormality row are disabled.
		OrderInfoActivity waiting = openAgain(101);
		assertEquals("杭州市西湖区文三路100号 厢式 6.8米", text(waiting, R.id.tv_fahuo_address) + " " + text(waiting, R.id.tv_board)
				+ " " + text(waiting, R.id.tv_leng));
		assertEquals("3 当前最低报价： 2950元", text(waiting, R.id.tv_qVai) + " " + text(waiting, R.id.tv_minCost));
		assertFalse(waiting.findViewById(R.id.layout_driver).isEnabled() || waiting.findViewById(R.id.layout_errormsg).isEnabled());
	}

	@Test
	public void detailShowsChargesFromTheRatesAndTheAgreedAbnormalityPayment() {
		OrderInfoActivity info = openOrder(108);
		info.findViewById(R.id.tv_see_detail).performClick();
		OrderDetailActivity d = next(info, OrderDetailActivity.class);
		waitFor(() -> d.findViewById(R.id.scl_content).getVisibility() == View.VISIBLE);
		assertEquals("运单号\r\nYD20261210008", text(d, R.id.tv_title_bar_title));
		assertEquals("结算", text(d, R.id.tv_status));
		assertEquals("车辆要求：9.6，冷藏", text(d, R.id.tv_vhcModel));
		// 运费 7200, 保险 70000 的 0.3%, 回单 20, 发票 7200 的 6%
		assertEquals("7200元 210元 20元 432元 合计：7862元", text(d, R.id.tv_mainCharge) + " " + text(d, R.id.tv_insuranceCharge) + " "
				+ text(d, R.id.tv_receiptCharge) + " " + text(d, R.id.tv_invoiceCharge) + " " + text(d, R.id.tv_allCharge));
		// The total of 7862 is 7200 + 210 + 20 + 432. The agreed abnormality payment of 150 is
		// shown on its own and is not part of that total.
		assertEquals("补款 150元", text(d, R.id.view_abPay_status) + " " + text(d, R.id.view_abPay_amount));

		// a title's summary folds its section, which stays folded when the screen is laid out again
		ViewGroup sections = (ViewGroup) d.findViewById(R.id.detail_view);
		// The loop walks the detail container's children to the one whose tv_title reads 要求时间. The
		// instanceof check skips children without a TextView there, and the child right after the
		// title is that section's body.
		int title = 0;
		while (!(sections.getChildAt(title).findViewById(R.id.tv_title) instanceof TextView
				&& text(sections.getChildAt(title), R.id.tv_title).equals("要求时间"))) {
			title++;
		}
		// Tapping the summary tv_msg sets the next child to GONE. requestLayout followed by idle
		// lays the screen out again to show that layout does not undo the fold.
		sections.getChildAt(title).findViewById(R.id.tv_msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, sections.getChildAt(title + 1).getVisibility());
		sections.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, sections.getChildAt(title + 1).getVisibility());
	}

	@Test
	public void driverRowShowsDriverAndVehicleAndCallsOnlyAfterConfirming() {
		OrderInfoActivity info = openOrder(105);
		info.findViewById(R.id.layout_driver).performClick();
		OrderDriverInfoActivity drv = next(info, OrderDriverInfoActivity.class);
		waitFor(() -> drv.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
		assertEquals("李长江 浙B7N903 6.8米高栏 普通会员 成交58单", text(drv, R.id.tv_driver_name) + " " + text(drv, R.id.tv_plate) + " "
				+ text(drv, R.id.tv_lengBoa) + " " + text(drv, R.id.tv_level) + " " + text(drv, R.id.tv_dealNub));

		// The call button first shows the number in a dialog. Left backs out and starts nothing;
		// right starts an intent whose data is a tel: URI.
		drv.findViewById(R.id.btn_tel).performClick();
		assertEquals("司机电话：13857405678", dialogText(R.id.tv_dialog_message));
		answer(null, R.id.btn_dialog_left);
		assertNull(shadowOf(drv).getNextStartedActivity());
		drv.findViewById(R.id.btn_tel).performClick();
		answer(null, R.id.btn_dialog_right);
		assertEquals("tel:13857405678", shadowOf(drv).getNextStartedActivity().getData().toString());
	}

	@Test
	public void locateShowsWhereTheVehicleNowIsAndAFailureWithoutOne() {
		OrderInfoActivity info = openOrder(105);
		assertEquals("浙江省嘉兴市海宁市沪杭高速长安服务区", text(info, R.id.tv_gpsaddress));
		// the driver's app reports a new position
		order(105).getAsJsonObject("loc").addProperty("address", "上海市闵行区沪闵路7000号");
		// Changing loc.address on the server and then tapping btn_left makes the screen fetch the
		// location again and show the new text.
		info.findViewById(R.id.btn_left).performClick();
		waitFor(() -> text(info, R.id.tv_gpsaddress).equals("上海市闵行区沪闵路7000号"));

		info.finish();
		OrderInfoActivity noLoc = openAgain(104);
		noLoc.findViewById(R.id.btn_left).performClick();
		// Waybill 104 has no location, so the refresh ends in the caozuo_falied toast; info is
		// used here only to read that string.
		waitFor(() -> info.getString(R.string.caozuo_falied).equals(toast()));
	}

	@Test
	public void ratingOfASettledWaybillShowsTheChosenItemsAndBothComments() {
		OrderInfoActivity info = openOrder(108);
		assertEquals("服务评价", text(info, R.id.btn_left));
		// the button is disabled in step 5; the rating screen is the one it would open
		assertFalse(info.findViewById(R.id.btn_left).isEnabled());
		// Because btn_left is disabled, the rating screen is built directly, with orderid passed
		// as the string "108".
		Intent i = new Intent(info, OrderServiceActivity.class).putExtra("orderid", "108");
		OrderServiceActivity svc = Robolectric.buildActivity(OrderServiceActivity.class, i).setup().get();
		waitFor(() -> text(svc, R.id.tv_com).equals("发货人对车主的评价：准时送达，服务很好"));
		ViewGroup rows = (ViewGroup) svc.findViewById(R.id.ser_view);
		waitFor(() -> rows.getChildCount() == 3);
		// Three rated items show their chosen radios in turn: 1, 2, 1. The comment input is hidden
		// on this screen.
		assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.rbtn_1)).isChecked());
		assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.rbtn_2)).isChecked());
		assertTrue(((RadioButton) rows.getChildAt(2).findViewById(R.id.rbtn_1)).isChecked());
		assertEquals(View.GONE, svc.findViewById(R.id.ed_comment).getVisibility());
	}
}
