/*
 * Drives Home's messages tab and Me tab end to end against the test server that AppTestBase
 * provides. Each test builds HomeActivity and switches tabs through openTab, which selects the
 * TabHost tab directly and then drains the main looper, so the tab's views exist before any
 * lookup. The messages test covers several steps in order: it pages through the list footer, marks
 * a notice read, and sends a push broadcast that reloads the list and whose row opens the
 * order-change screen. The Me-tab tests check the profile and rating when logged in, and the jump
 * to the login screen when logged out.
 */
package cn.wl01.goods.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Messages;
import cn.jpush.android.api.JPushInterface;
import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.order.OrderModActivity;
import cn.wl01.goods.module.person.LoginNoAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home's messages tab (J26) and Me tab (J28). */
public class MsgAndMeTabTest extends AppTestBase {

	private HomeActivity openTab(int tab) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Robolectric's TabHost keeps no tab views: select the tab as a tap on it does
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		// Runs the tasks queued on the main looper, so the work that setCurrentTab posted is done
		// before the caller looks up the tab's views.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the view does not contain that id.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesArriveInPagesOpenAndMarkRead() {
		fetchKeys();
		logIn();
		HomeActivity home = openTab(1);
		ListView lv = ((PullToRefreshListView) home.findViewById(R.id.lv_list)).getRefreshableView();
		// The ListView's adapter wraps the rows in a HeaderViewListAdapter that also holds the
		// header and footer. Counts on the unwrapped adapter, such as 10 and 12, cover only the
		// message rows, while lv.getAdapter() also counts the footer.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The first page holds ten messages.
		waitFor(() -> rows.getCount() == 10);
		View first = rows.getView(0, null, lv);
		assertEquals("平台公告", text(first, R.id.tv_title));
		assertEquals("意见反馈支持上传照片和语音。", text(first, R.id.tv_msgs));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_unread).getVisibility());

		// 查看更多: the two oldest, then nothing more
		View more = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// The last position of the wrapping adapter is the footer, which sits after every row. The
		// same footer view is clicked again below to ask for a further page.
		more.performClick();
		waitFor(() -> rows.getCount() == 12);
		// Position 11 is the last of the twelve rows, so it is the oldest message, brought in by
		// the second page.
		assertEquals("您的发货人账号已开通，可以发布运单了。", text(rows.getView(11, null, lv), R.id.tv_msgs));
		more.performClick();
		// The second click returns no rows: the count stays at 12 and only the toast appears.
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows.getCount());

		// a notice: read, nothing to open
		first.findViewById(R.id.ll_msg).performClick();
		// The row is rebuilt with getView instead of reusing first, because the old view would not
		// show the unread flag being cleared.
		waitFor(() -> rows.getView(0, null, lv).findViewById(R.id.iv_unread).getVisibility() == View.GONE);
		// The notice shown on top is the server's entry at index 11, the last of its twelve;
		// reading it sets its status to 2.
		assertEquals(2, server.messages().get(11).get("status").getAsInt());
		assertNull(shadowOf(home).getNextStartedActivity());

		// a change request pushed by the server refreshes the list; opening it shows the change
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("cn.wl01.app.goods")
				.putExtra(JPushInterface.EXTRA_TITLE, "运单变更").putExtra(JPushInterface.EXTRA_MESSAGE, "司机申请修改运单运费")
				.putExtra(JPushInterface.EXTRA_EXTRA, Messages.push(server, 7, "运单变更", "司机申请修改运单运费", "order_update", 1001).toString());
		// The category is the app's package, and the extras come from Messages.push. The message
		// it builds is the one later found at index 12 on the server.
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// The push reloads the first page, so the count goes back to 10 instead of 13, with the
		// new message on top.
		waitFor(() -> rows.getCount() == 10 && "运单变更".equals(text(rows.getView(0, null, lv), R.id.tv_title)));
		rows.getView(0, null, lv).findViewById(R.id.ll_msg).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderModActivity.class.getName(), next.getComponent().getClassName());
		// The order id 1001 given to Messages.push as a number arrives as the string extra "1001".
		assertEquals("1001", next.getStringExtra("orderid"));
		// Opening the change request marks its server entry read, with status 2, just as the
		// notice above was marked.
		assertEquals(2, server.messages().get(12).get("status").getAsInt());
	}

	@Test
	public void meTabShowsTheShipperAndItsCreditRating() {
		fetchKeys();
		logIn();
		HomeActivity home = openTab(2);
		// The rating bar appears only after the profile loads; three children match the three
		// pictures that the comment below describes.
		waitFor(() -> home.findViewById(R.id.rb_rat) != null
				&& ((MyRatingBar) home.findViewById(R.id.rb_rat)).getChildCount() == 3);
		assertEquals("shipper01", text(home.getWindow().getDecorView(), R.id.tv_myname));
		assertEquals("杭州顺达贸易有限公司", text(home.getWindow().getDecorView(), R.id.tv_company));
		// 126 points: level 3, three pictures of the first kind
		assertEquals(0, ((MyRatingBar) home.findViewById(R.id.rb_rat)).getStar());
	}

	@Test
	public void meTabWhileLoggedOutAsksForTheLogin() {
		HomeActivity home = openTab(2);
		// When logged out, selecting the Me tab starts the login screen and leaves the selection
		// on tab 0.
		assertEquals(LoginNoAccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
	}
}
