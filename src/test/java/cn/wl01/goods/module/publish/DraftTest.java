/*
 * Takes a waybill through address, goods and requirement screens and saves it as a draft from the
 * preview, then reopens it from the draft list, corrects it and publishes it. The server's order
 * map is the shared state: counts taken before the test show that publishing updates the draft in
 * place and that deleting a second draft removes it. The second test makes the init request fail
 * and forces one request at a time, so the draft's answer arrives after the failure.
 */
package cn.wl01.goods.module.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.http.AsyncHttpUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J10: save a waybill as draft, open it from the draft list, correct and publish it; delete another draft. */
public class DraftTest extends PublishTestBase {

	@Test
	public void savesADraftThenPublishesItAfterEditingAndDeletesASecondOne() {
		HomeActivity home = home();
		// Orders held before the test, so the later counts are compared relative to them.
		int seeded = server.orders().size();
		PublishAddressActivity addr = openPublish(home, R.id.layout_fahuo_me);
		fillAddresses(addr);
		// Times as the screen shows them, compared later with the draft row and with the reopened
		// form.
		String sendTime = text(addr, R.id.tv_send_time), arriveTime = text(addr, R.id.tv_receive_time);
		PublishGoodActivity goods = onward(addr, PublishGoodActivity.class);
		fillGoods(goods);
		PublishPreViewActivity pre = preview(onward(goods, PublishRequireActivity.class));
		// The title-bar save on the preview stores a draft instead of publishing; the server's
		// answer starts the draft list, so the test waits for that started intent.
		tap(pre, R.id.tv_title_bar_save);
		waitFor(() -> shadowOf(pre).peekNextStartedActivity() != null);
		assertEquals("保存草稿成功", toast());
		ActivityController<DraftListActivity> drafts = started(pre, DraftListActivity.class);
		ListView list = (ListView) drafts.get().findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		View r = row(list, 1);
		// One pickup and two deliveries from fillAddresses, summed up in the row.
		assertEquals("1提2卸", text(r, R.id.tv_cnt));
		assertEquals("浙江省杭州市", text(r, R.id.tv_deli_region));
		assertEquals("广东省深圳市", text(r, R.id.tv_arri_region));
		assertEquals("提货：" + sendTime, text(r, R.id.tv_deli_time));
		assertEquals("到货：" + arriveTime, text(r, R.id.tv_arri_time));
		long id = latestOrder().get("id").getAsLong();
		// A status of 0 marks the stored order as a draft; the same id gets status 1 once it is
		// published.
		assertEquals(0, latestOrder().get("status").getAsInt());

		// the draft opens filled in; the printers' weight is cleared by mistake, then corrected
		tap(r, R.id.tv_mod);
		PublishAddressActivity edit = next(drafts.get(), PublishAddressActivity.class);
		// The draft fills the form after the screen opens, so both the init answer and the second
		// delivery row are awaited.
		waitFor(() -> loaded(edit) && row(edit, R.id.lv_shaddress_list, 1) != null);
		assertEquals("深南仓储", text(row(edit, R.id.lv_shaddress_list, 1), R.id.edt_shcompany));
		assertEquals(sendTime, text(edit, R.id.tv_send_time));
		PublishGoodActivity goods2 = onward(edit, PublishGoodActivity.class);
		assertEquals("打印机", text(row(goods2, R.id.lv_good_list, 1), R.id.edt_name));
		// An empty weight in goods row 1 makes Next fail with a toast that counts from 1, naming
		// goods 2.
		type(row(goods2, R.id.lv_good_list, 1), R.id.edt_weight, "");
		tap(goods2, R.id.btn_next);
		assertEquals("请填写货物2的重量", toast());
		type(row(goods2, R.id.lv_good_list, 1), R.id.edt_weight, "1.5");
		PublishPreViewActivity pre2 = preview(onward(goods2, PublishRequireActivity.class));
		tap(onward(pre2, PublishSuceedActivity.class), R.id.btn_close);

		// The draft's id is looked up again: publishing kept that id and added no order, so the
		// count stays at seeded plus one.
		JsonObject order = server.orders().get(id);
		assertEquals(seeded + 1, server.orders().size());
		assertEquals(1, order.get("status").getAsInt());
		// A delta of 0 asks for the exact weight typed.
		assertEquals(1.5, order.getAsJsonArray("goods").get(1).getAsJsonObject().get("weight").getAsDouble(), 0);
		drafts.pause().resume();
		// With its only draft published, the list reports that it has none.
		waitFor(() -> "暂无草稿".equals(toast()));

		// a second draft, from the form as the last screens left it, is deleted from the list
		PublishAddressActivity again = openPublish(home, R.id.layout_fahuo_me);
		// No field is typed here, so the draft is made of the values the earlier screens kept.
		PublishPreViewActivity pre3 = preview(onward(onward(again, PublishGoodActivity.class), PublishRequireActivity.class));
		tap(pre3, R.id.tv_title_bar_save);
		// the draft list is open already: the answer only closes the publish screens
		waitFor(pre3::isFinishing);
		assertEquals("保存草稿成功", toast());
		assertEquals(seeded + 2, server.orders().size());
		drafts.pause().resume();
		// The second draft brings the list back to three items.
		waitFor(() -> list.getAdapter().getCount() == 3);
		tap(row(list, 1), R.id.tv_del);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("删除成功", toast());
		// Deleting removes the order from the server, so the count falls back to seeded plus one.
		assertEquals(seeded + 1, server.orders().size());
	}

	@Test
	public void aDraftOpensItsFormOnlyWithTheInitAnswer() {
		home();
		// Every init request fails with code 1001.
		server.on("ShipperAppTdoService.getTdoInit", c -> {
			throw new BackendServer.Fail(1001, "服务繁忙");
		});
		server.on("ShipperAppOrderService.getModifyTdo",
				c -> JsonParser.parseString("{\"tdo\":{\"id\":9,\"delTime\":\"2030-01-01 09:00\",\"arrTime\":\"2030-01-02 18:00\"}}"));
		// one request at a time: the init answer, sent first, fails before the draft comes
		ExecutorService pool = AsyncHttpUtils.getClient().getThreadPool(), one = Executors.newSingleThreadExecutor();
		// A single-thread executor sends the requests one after another in the order they are
		// made; the client's own pool is saved here and restored in finally, so that later tests
		// keep it.
		AsyncHttpUtils.getClient().setThreadPool(one);
		try {
			PublishAddressActivity edit = Robolectric.buildActivity(PublishAddressActivity.class,
					new Intent(app, PublishAddressActivity.class).putExtra("orderid", 9L)).setup().get();
			// The draft's delTime is shown even though the init request failed.
			waitFor(() -> "2030-01-01 09:00".equals(text(edit, R.id.tv_send_time)));
			// Without the init answer the Next buttons stay hidden and the error layout is shown.
			assertEquals(View.GONE, edit.findViewById(R.id.ll_mbtn).getVisibility());
			assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_error).getVisibility());
		} finally {
			AsyncHttpUtils.getClient().setThreadPool(pool);
			one.shutdown();
		}
	}
}
