/*
 * Tests Home's waybill counts and the lists behind them: the status list with tabs, a drop-down
 * filter and paging, and the search screen. rowNames cuts each waybill number to its tail so that
 * an expected order reads compactly. Several checks cut the network with noNetwork and expect the
 * list to end up with no rows shown.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.fragment.IndexFragment;
import cn.wl01.goods.base.entity.TdoOrder;
import cn.wl01.goods.cm.widget.SearchPopView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J8 Home's waybill counts, J12 waybills by status (tabs, drop-down, pages), J13 search. */
public class OrderListTest extends OrderTestBase {

	/**
	 * Keeps the characters from index 10 onward of each TdoOrder number, so a 13-character number
	 * gives its last three digits. Other items are skipped, and the names are joined with spaces
	 * in list order.
	 */
	private static String rowNames(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (Object o : items(lv)) {
			if (o instanceof TdoOrder) b.append(((TdoOrder) o).getNo().substring(10)).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void homeCountsTheWaybillsAndABucketListsThem() {
		prepare();
		HomeActivity home;
		// a tap before the counts arrive does nothing (the stand-in holds its answer meanwhile)
		synchronized (server) {
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			home.findViewById(R.id.layout_yuandan_taking).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
		}
		// h is an effectively final copy of home, so the lambda below can use it.
		HomeActivity h = home;
		waitFor(() -> text(h, R.id.tv_yuandan_match).equals("3"));
		// Once the match tile reads 3, the other tiles are compared directly.
		assertEquals("2", text(home, R.id.tv_yuandan_taking));
		assertEquals("3", text(home, R.id.tv_yuandan_back_up));
		assertEquals("0", text(home, R.id.tv_yuandan_draft));

		// With the counts loaded, the same tile now opens the list on the taking tab, showing its
		// two waybills.
		home.findViewById(R.id.layout_yuandan_taking).performClick();
		OrderListActivity list = next(home, OrderListActivity.class);
		ListView lv = list(list, R.id.lv_list);
		waitFor(() -> rows(lv, TdoOrder.class) == 2);
		assertEquals("005 004", rowNames(lv));
		assertTrue(list.findViewById(R.id.view_yundan_taking).isSelected());

		// counts whose 回单 group has no items show 0 there, and its tile opens nothing
		IndexFragment index = (IndexFragment) home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof IndexFragment).findFirst().get();
		// The same empty group is passed to handlerMsg under all four keys: match, onway, upload
		// and draft.
		String none = "{\"amt\":0,\"status\":[25],\"item\":[],\"allItem\":[]}";
		index.handlerMsg("{\"match\":" + none + ",\"onway\":" + none + ",\"upload\":" + none + ",\"draft\":" + none + "}", 0);
		assertEquals("0", text(home, R.id.tv_yuandan_back_up));
		home.findViewById(R.id.layout_yuandan_back_up).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theListPagesByTheLastWaybillAndFiltersByTabAndDropDown() {
		HomeActivity home = home();
		home.findViewById(R.id.layout_yundan_me).performClick();
		OrderListActivity list = next(home, OrderListActivity.class);
		ListView lv = list(list, R.id.lv_list);
		// Pages hold five waybills: the first load shows 5, the next 10, and the third adds the
		// last one to make 11. A fourth request finds nothing and the count stays 11.
		waitFor(() -> rows(lv, TdoOrder.class) == 5);
		assertEquals("011 010 009 008 007", rowNames(lv));
		more(lv);
		waitFor(() -> rows(lv, TdoOrder.class) == 10);
		more(lv);
		waitFor(() -> rows(lv, TdoOrder.class) == 11);
		more(lv);
		waitFor(() -> "没有更多信息".equals(toast()));
		assertEquals(11, rows(lv, TdoOrder.class));

		list.findViewById(R.id.view_yundan_matching).performClick();
		// Switching tab replaces the rows rather than adding to them.
		waitFor(() -> rowNames(lv).equals("003 002 001"));
		// 回单 drop-down: 全部, 待确认, 已确认
		list.findViewById(R.id.view_yundan_back_up).performClick();
		// The drop-down is the latest popup window. Its third entry shows the confirmed count;
		// picking the second filters to waiting receipts and renames the tab 待确认.
		ListView pop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
		assertEquals(3, pop.getCount());
		assertEquals("已确认（1）", text(pop.getAdapter().getView(2, null, pop), R.id.tv_status));
		pop.getAdapter().getView(1, null, pop).findViewById(R.id.tv_status).performClick();
		waitFor(() -> rowNames(lv).equals("011 007 006"));
		assertEquals("待确认", text(list, R.id.tv_yundan_back_up));

		// with the network gone a tab finds nothing, and the list shows nothing
		noNetwork();
		list.findViewById(R.id.view_yundan_matching).performClick();
		// idle() runs whatever the failed request posted before the shown rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown(lv));
	}

	@Test
	public void searchNeedsAConditionAndFindsByRegionOrNumber() {
		HomeActivity home = home();
		home.findViewById(R.id.layout_yundan_me).performClick();
		OrderListActivity list = next(home, OrderListActivity.class);
		list.findViewById(R.id.img_title_bar_save).performClick();
		OrderSearchActivity search = next(list, OrderSearchActivity.class);

		search.findViewById(R.id.btn_submit).performClick();
		// Submitting with neither a region nor a number is refused with a toast.
		assertEquals("请选择一个搜索条件", toast());

		// loading in 杭州市 (the region picker's choice)
		((SearchPopView) search.findViewById(R.id.sc1)).setSelectIds(330000, 330100, 0);
		search.findViewById(R.id.btn_submit).performClick();
		ListView lv = list(search, R.id.lv_list);
		waitFor(() -> rows(lv, TdoOrder.class) == 4);
		assertEquals("010 004 002 001", rowNames(lv));

		// Cancel in the title bar comes before the second search, and the number alone then
		// narrows the results.
		search.findViewById(R.id.tv_title_bar_cancel).performClick();
		((SearchPopView) search.findViewById(R.id.sc1)).setSelectIds(0, 0, 0);
		((android.widget.EditText) search.findViewById(R.id.et_no)).setText("YD20261216005");
		search.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> rowNames(lv).equals("005"));
		// Tapping the single result opens that waybill's info screen.
		tapRow(lv, o -> o instanceof TdoOrder);
		assertEquals("运单号\r\nYD20261216005", text(info(search), R.id.tv_title_bar_title));

		// with the network gone a pull-down refresh finds nothing, and the list shows nothing
		noNetwork();
		pullDown(search, R.id.lv_list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown(lv));
	}
}
