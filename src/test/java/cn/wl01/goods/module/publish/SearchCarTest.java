/*
 * Searches vehicles on a route, opens one vehicle's details and calls its driver, then selects two
 * vehicles and publishes a waybill to them. The chosen vehicles and the route's cities travel with
 * the publish screen, so only times, addresses and goods are typed, and the server's stored order
 * is checked at the end.
 */
package cn.wl01.goods.module.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.entity.Dict;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J11: find vehicles on a route, look at one, choose two and publish a waybill to them. */
public class SearchCarTest extends PublishTestBase {

	@Test
	public void findsVehiclesOnARouteAndPublishesToTheTwoChosen() {
		HomeActivity home = home();
		tap(home, R.id.layout_zhaoche_me);
		PublishSearchCarActivity search = next(home, PublishSearchCarActivity.class);
		region(search.findViewById(R.id.sc1), "浙江省", "杭州市", "西湖区");
		// With only the pickup region set, submit stops and asks for both regions.
		tap(search, R.id.btn_submit);
		assertEquals("请选择提货地和卸货地", toast());
		region(search.findViewById(R.id.sc2), "上海市", "上海市", "闵行区");
		tap(search, R.id.lbtn_length);
		StringBuilder lengths = new StringBuilder();
		// Dialog items are Dict, and their names are joined with a trailing space, which is why
		// the expected text ends with one.
		for (int i = 0; i < dialogList().getCount(); i++) lengths.append(((Dict) dialogList().getItemAtPosition(i)).getName()).append(' ');
		assertEquals("不限 4.2米 6.8米 9.6米 13米 17.5米 ", lengths.toString());
		choose("不限");
		type(search.getWindow().getDecorView(), R.id.et_price, "10");
		tap(search, R.id.btn_submit);

		// vehicles serving both cities that carry 10 t, newest first, with their distance to the pickup
		ListView list = (ListView) search.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Rows 1 and 2 of the list are the two vehicles the checks below read.
		View first = row(list, 1), second = row(list, 2);
		assertEquals("沪C52R17", text(first, R.id.tv_plate));
		assertEquals("207km", text(first, R.id.tv_distance));
		assertEquals("浙A3K625", text(second, R.id.tv_plate));
		assertEquals("9.6米厢式", text(second, R.id.tv_lengBoa));

		// A click on a row opens its detail screen, whose content shows once the vehicle has
		// loaded.
		first.performClick();
		PublishCarMsgActivity car = next(search, PublishCarMsgActivity.class);
		waitFor(() -> car.findViewById(R.id.view_content).getVisibility() == View.VISIBLE);
		assertEquals("张国强", text(car, R.id.tv_driver_name));
		assertEquals("最大载重：30吨", text(car, R.id.tv_max_weight));
		assertEquals("13米平板", text(car, R.id.tv_lengBoa));
		tap(car, R.id.btn_tel);
		// The confirm button of the call dialog starts an intent whose data is the driver's tel:
		// URI.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
		assertEquals("tel:13761889012", shadowOf(car).getNextStartedActivity().getDataString());

		// The second vehicle is selected before the first, and the goods screen later lists them
		// in that order.
		tap(second, R.id.tv_select);
		tap(first, R.id.tv_select);
		assertEquals("2", text(search.findViewById(R.id.rl_selects), R.id.tv_select));
		tap(search, R.id.btn_publish);
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		PublishAddressActivity addr = next(search, PublishAddressActivity.class);
		waitFor(() -> loaded(addr));

		// the route's cities come filled in; the rest is typed
		date(addr, R.id.rl_send_time, day(1, 8));
		date(addr, R.id.rl_receive_time, day(1, 17));
		// No region names are passed: the route's cities are already in the rows.
		address(row(addr, R.id.lv_thaddress_list, 0), true, "顺达仓库", "周强", "13800138011", "文三路90号", "2");
		address(row(addr, R.id.lv_shaddress_list, 0), false, "申通物流园", "吴佳", "021-64001234", "申富路518号", "1");
		PublishGoodActivity goods = onward(addr, PublishGoodActivity.class);
		assertEquals("浙A3K625", text(row(goods, R.id.lv_list_car, 0), R.id.tv_car_no));
		assertEquals("沪C52R17", text(row(goods, R.id.lv_list_car, 1), R.id.tv_car_no));
		fillGoods(goods);
		onward(preview(onward(goods, PublishRequireActivity.class)), PublishSuceedActivity.class);

		JsonObject order = latestOrder();
		assertEquals("[\"501\",\"503\"]", order.get("vhcs").toString());
		assertEquals("闵行区", order.getAsJsonArray("addrs").get(1).getAsJsonObject().getAsJsonObject("district").get("name")
				.getAsString());
	}
}
