/*
 * Drives the saved-address screens end to end: a publish screen opens the address picker, the add
 * form saves two addresses through the server, the picker's result goes back to the publish
 * screen, and the settings address tabs edit and delete one. save and list are the steps the test
 * repeats, and each server-backed step is awaited with waitFor before its result is asserted. The
 * second test registers the server's answer before the edit form opens, so the form loads that
 * answer.
 */
package cn.wl01.goods.module.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.module.setting.SettingActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J30: saved addresses, added and picked while publishing, edited and deleted from the settings. */
public class AddressTest extends PublishTestBase {

	/** Fills and saves the address form; a delivery address when pickup is false. */
	static void save(AddressModActivity m, boolean pickup, String company, String man, int phoneId, String phone, String addr,
			String... region) {
		// Every id is looked up from the window's decor view, so fields in any part of the form
		// are found. The radio tap comes first because it sets which kind of address is saved, and
		// Next comes last so that every field is set before the form checks it.
		View v = m.getWindow().getDecorView();
		tap(v, pickup ? R.id.rbtn_dh : R.id.rbtn_sh);
		type(v, R.id.edt_unite, company);
		type(v, R.id.edt_link_man, man);
		type(v, phoneId, phone);
		// The region names are picked in the order given, each matched by name in the popup grid
		// that the region view opens.
		region(v.findViewById(R.id.scpv_city), region);
		type(v, R.id.edt_adderss, addr);
		tap(v, R.id.btn_next);
	}

	/**
	 * Blocks until the activity's standard list holds exactly rows adapter items, so the caller
	 * reads rows only after the asynchronous load has replaced the old contents.
	 */
	static ListView list(Activity a, int rows) {
		ListView l = (ListView) a.findViewById(android.R.id.list);
		waitFor(() -> l.getAdapter().getCount() == rows);
		return l;
	}

	@Test
	public void addsTwoAddressesPicksOneForAWaybillAndEditsAndDeletesInSettings() {
		HomeActivity home = home();
		PublishAddressActivity publish = openPublish(home, R.id.layout_fahuo_me);
		tap(row(publish, R.id.lv_thaddress_list, 0), R.id.btn_selectth);
		tap(row(publish, R.id.lv_thaddress_list, 0), R.id.btn_selectth);
		// started consumes the next started intent and asserts that it opens the select screen, so
		// any other screen started by the taps above would fail here.
		ActivityController<AddressSelectActivity> select = started(publish, AddressSelectActivity.class);
		// With no saved address yet, the picker reports its empty list by toast.
		waitFor(() -> "没有找到相关地址".equals(toast()));

		tap(select.get(), R.id.tv_title_bar_save);
		AddressModActivity add = next(select.get(), AddressModActivity.class);
		// The mobile "123" is rejected by the form's phone check, so nothing is saved, and the
		// toast can be read at once because tap has already settled.
		save(add, true, "顺达仓库", "周强", R.id.edt_mobile, "123", "文三路90号", "浙江省", "杭州市", "西湖区");
		assertEquals("手机号码格式不正确", toast());
		// Only the mobile is corrected; the other fields keep what save typed.
		type(add.getWindow().getDecorView(), R.id.edt_mobile, "13800138011");
		tap(add, R.id.btn_next);
		waitFor(add::isFinishing);
		assertEquals("添加成功", toast());
		tap(select.get(), R.id.tv_title_bar_save);
		AddressModActivity add2 = next(select.get(), AddressModActivity.class);
		// The delivery address fills the landline field edt_tel instead of the mobile.
		save(add2, false, "申通物流园", "吴佳", R.id.edt_tel, "021-64001234", "申富路518号", "上海市", "上海市", "闵行区");
		waitFor(add2::isFinishing);

		// back on the list only the pickup address is offered; picking it fills the waybill's row
		select.pause().resume();
		// After the pause and resume the picker's list holds three items, and row 1 shows the
		// pickup address with its region names joined in front of the street.
		View picked = row(list(select.get(), 3), 1);
		assertEquals("浙江省杭州市西湖区文三路90号", text(picked, R.id.tv_address));
		tap(picked, R.id.btn_mod);
		// The publish screen receives the picker's result code and intent as if the picker had
		// returned to it.
		shadowOf(publish).receiveResult(select.getIntent(), shadowOf(select.get()).getResultCode(),
				shadowOf(select.get()).getResultIntent());
		View r = row(publish, R.id.lv_thaddress_list, 0);
		assertEquals("顺达仓库", text(r, R.id.edt_thcompany));
		assertEquals("13800138011", text(r, R.id.edt_thmobile));

		// Me → settings → saved addresses: the delivery tab edits and deletes
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Lets the tab switch run and lay out before rl_set is looked up in it.
		settle();
		tap(home, R.id.rl_set);
		SettingActivity settings = next(home, SettingActivity.class);
		tap(settings, R.id.rl_address_manage);
		// The controller is kept so that recreate and the later lifecycle calls can drive this
		// same screen.
		ActivityController<AddressTabActivity> tabs = started(settings, AddressTabActivity.class);
		assertEquals("顺达仓库", text(row(list(tabs.get(), 3), 1), R.id.tv_company));
		// turned, the screen is made again with its address lists
		tabs.recreate();
		// After recreate the same row must show again, which checks that the new instance loads
		// its lists again.
		assertEquals("顺达仓库", text(row(list(tabs.get(), 3), 1), R.id.tv_company));
		tap(tabs.get(), R.id.rbtn_sh);
		tap(row(list(tabs.get(), 3), 1), R.id.btn_mod);
		AddressModActivity edit = next(tabs.get(), AddressModActivity.class);
		// The edit form loads the address from the server after it opens, so the test waits for
		// the company field before reading the others.
		waitFor(() -> "申通物流园".equals(text(edit, R.id.edt_unite)));
		assertEquals("021-64001234", text(edit, R.id.edt_tel));
		type(edit.getWindow().getDecorView(), R.id.edt_link_man, "吴佳佳");
		tap(edit, R.id.btn_next);
		waitFor(edit::isFinishing);
		assertEquals("地址修改成功", toast());
		// Walks the tabs screen through the calls it gets when the edit form closes, so that it
		// loads its list again.
		tabs.pause().stop().restart().start().resume();
		waitFor(() -> "吴佳佳".equals(text(row(list(tabs.get(), 3), 1), R.id.tv_link_men)));
		tap(row(list(tabs.get(), 3), 1), R.id.btn_delsh);
		// The deletion leaves the list with two items instead of three.
		list(tabs.get(), 2);
		assertEquals("删除成功", toast());
		tabs.pause().stop().restart().start().resume();
		// Once the deletion has gone through, the next reload finds no delivery address and
		// reports it by toast.
		waitFor(() -> "没有找到相关地址".equals(toast()));
	}

	@Test
	public void editsASavedAddressWhoseRegionsCameWithoutIds() {
		home();
		// Region ids come as empty strings, so the form shows the other fields but Next stops at
		// the province check.
		server.on("ShipperAppAddressService.getShpAddress", c -> JsonParser.parseString("{\"id\":5,\"version\":1,\"type\":1,"
				+ "\"name\":\"顺达仓库\",\"linkMan\":\"周强\",\"mobile\":\"13800138011\",\"tel\":\"\",\"address\":\"文三路90号\","
				+ "\"province\":{\"id\":\"\"},\"city\":{\"id\":\"\"},\"district\":{\"id\":\"\"}}"));
		// The objectId extra 5 matches the id in the answer above; setup runs the screen through
		// create, start and resume.
		AddressModActivity edit = Robolectric.buildActivity(AddressModActivity.class,
				new Intent(app, AddressModActivity.class).putExtra("objectId", 5L)).setup().get();
		waitFor(() -> "顺达仓库".equals(text(edit, R.id.edt_unite)));
		tap(edit, R.id.btn_next);
		assertEquals("请选择省份", toast());
	}
}
