/*
 * Publishes a complete waybill from Home and checks what the server stores: two deliveries, two
 * goods, two chosen vehicles, requirement choices and charges. Each screen's Next waits for its
 * answer and hands over to the next screen through the base class's started-intent chain. Two
 * shorter tests cover an unusual wait value in an address row and the requirement screen opened
 * without server limits.
 */
package cn.wl01.goods.module.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J9: publish a waybill from Home through addresses, goods and vehicles, requirements and preview. */
public class PublishWaybillTest extends PublishTestBase {

	@Test
	public void publishesAWaybillWithTwoDeliveriesTwoGoodsAndTwoChosenVehicles() {
		HomeActivity home = home();
		PublishAddressActivity addr = openPublish(home, R.id.layout_fahuo_me);
		// Next with nothing filled stops at the first check, the pickup time.
		tap(addr, R.id.btn_next);
		assertEquals("请选择提货时间", toast());

		// what was typed stays when the screen is left and opened again
		fillAddresses(addr);
		// Leaving through cancel and opening again must show everything typed, including the
		// second delivery row.
		tap(addr, R.id.tv_title_bar_cancel);
		addr = openPublish(home, R.id.layout_fahuo_me);
		assertEquals("深南仓储", text(row(addr, R.id.lv_shaddress_list, 1), R.id.edt_shcompany));
		String sendTime = text(addr, R.id.tv_send_time);
		// day(1, 9) is shown ending in 09:00.
		assertTrue(sendTime.endsWith(" 09:00"));

		PublishGoodActivity goods = onward(addr, PublishGoodActivity.class);
		fillGoods(goods);
		// 12 + 6 = 18 of volume, 3.5 + 1.2 = 4.7 of weight and 800000 + 60000 = 860000 of value,
		// with two decimals.
		assertEquals("合计：18.00方，4.70吨，货值860000.00元", text(goods, R.id.tv_sum));
		tap(goods, R.id.rl_select_car);
		tap(goods, R.id.btn_used);
		// The btn_del tap on that vehicle's row puts it into the chosen list, as the checks on
		// lv_list_car below show.
		tap(rowWith(dialogRows(), R.id.tv_car_no, "浙A3K625"), R.id.btn_del);
		// The search filter is typed in lower case.
		type(goods.getWindow().getDecorView(), R.id.edt_used, "粤b");
		tap(goods, R.id.btn_research_car);
		tap(rowWith(dialogRows(), R.id.tv_car_no, "粤B9T466"), R.id.btn_del);
		assertEquals("浙A3K625", text(row(goods, R.id.lv_list_car, 0), R.id.tv_car_no));
		assertEquals("粤B9T466", text(row(goods, R.id.lv_list_car, 1), R.id.tv_car_no));

		// no vehicle type chosen: Next asks for the advised ones (6.8 m) and goes on
		PublishRequireActivity req = onward(goods, PublishRequireActivity.class);
		tap(req, R.id.rbtn_once);
		type(req.getWindow().getDecorView(), R.id.edt_price, "6800");
		tap(req, R.id.rbtn_pay_elect);
		tap(req, R.id.rbtn_insurance_platform);
		tap(req, R.id.st_invoice);
		tap(req, R.id.rl_invoice);
		// Waits for the dialog's rows to load before a name is chosen from them.
		dialogRows();
		choose("顺达贸易宁波分公司");
		tap(req, R.id.st_elec_back);
		tap(req, R.id.rl_elec_back);
		dialogRows();
		choose("赵敏");
		assertEquals("顺达贸易宁波分公司", text(req, R.id.tv_invoice));

		PublishPreViewActivity pre = preview(req);
		assertEquals("笔记本电脑 打印机，4.70吨，18.00方，货值860000.00元", text(pre, R.id.tv_good_msg));
		assertEquals("总里程1723公里，超里程409公里，装货1.5小时，卸货2.5小时", text(pre, R.id.tv_distant));
		// The amounts come from the server's charge answer; the test only compares the text.
		assertEquals("运费8739.81元（超里程费1879.81元，超时费60.00元）", text(pre, R.id.tv_charge_main));
		assertEquals("保险费2580.00元，回单费10.00元，发票费524.39元", text(pre, R.id.tv_charge_other));
		PublishSuceedActivity done = onward(pre, PublishSuceedActivity.class);

		JsonObject order = latestOrder();
		assertEquals(1, order.get("status").getAsInt());
		assertEquals(3, order.getAsJsonArray("addrs").size());
		assertEquals("深南仓储", order.getAsJsonArray("addrs").get(2).getAsJsonObject().get("name").getAsString());
		assertEquals(2, order.getAsJsonArray("goods").size());
		// The ids of the two chosen vehicles, stored as strings.
		assertEquals("[\"501\",\"504\"]", order.get("vhcs").toString());
		assertEquals(52, order.getAsJsonArray("vhcMode").get(0).getAsJsonObject().getAsJsonObject("length").get("id").getAsInt());
		// allCharge is the price typed, 6800, not the freight shown in the preview.
		assertEquals(6800, order.getAsJsonObject("charge").get("allCharge").getAsInt());
		assertEquals(12, order.getAsJsonObject("recIvo").get("shpInv").getAsInt());
		assertEquals(sendTime, order.get("pickDate").getAsString());

		tap(done, R.id.btn_continue);
		assertEquals(PublishAddressActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// Continue starts a new address screen; the screens of the finished waybill are closing.
		assertTrue(addr.isFinishing() && pre.isFinishing());
	}

	@Test
	public void addressRowsTakeAWaitStartedWithAPointAndShowNoneWhereTheAddressHasNone() {
		PublishAddressActivity addr = openPublish(home(), R.id.layout_fahuo_me);
		fillAddresses(addr);
		// A wait made only of a point.
		type(row(addr, R.id.lv_thaddress_list, 0), R.id.edt_thwast_time, ".");
		// the first delivery goes; the second, with no wait, moves into its row
		tap(row(addr, R.id.lv_shaddress_list, 0), R.id.btn_delsh);
		assertEquals("深南仓储", text(row(addr, R.id.lv_shaddress_list, 0), R.id.edt_shcompany));
		// The row that moved up keeps its empty wait and does not take the deleted row's value.
		assertEquals("", text(row(addr, R.id.lv_shaddress_list, 0), R.id.edt_shwast_time));
		// Next gets past the checks with the point as a wait, which onward would fail on
		// otherwise.
		onward(addr, PublishGoodActivity.class);
	}

	@Test
	public void requirementsWithoutServerLimitsLeaveInvoiceAndReceiptOpen() {
		// Only logIn runs, with no keys or base data, so the screen reports that its base data
		// failed to load.
		logIn();
		PublishRequireActivity req = Robolectric.buildActivity(PublishRequireActivity.class).setup().get();
		assertEquals("基础数据加载失败", toast());
		tap(req, R.id.st_invoice);
		tap(req, R.id.st_elec_back);
		// With no limits loaded, both switches still show their rows.
		assertEquals(View.VISIBLE, req.findViewById(R.id.rl_invoice).getVisibility());
		assertEquals(View.VISIBLE, req.findViewById(R.id.rl_elec_back).getVisibility());
	}
}
