/*
 * Covers step 4 of a waybill: judging receipt photos one at a time, confirming all receipts at
 * once, and reviewing a driver's change to weight, volume and freight, which must be settled
 * before the receipts. Results are read back from the server's copy of the waybill (its attaments,
 * status, chg and charge) as well as from toasts. tapPhoto and tapAndWait poll because the photo
 * panel and each judgement's answer arrive asynchronously.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.wl01.app.goods.R;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Step 4 of a waybill: J21 a change the driver asked for, J22 receipt photos one by one, J23 all receipts. */
public class OrderReceiptTest extends OrderTestBase {

	/**
	 * Reads one photo's status from the waybill's attaments. A missing id fails the test at once
	 * instead of returning a default.
	 */
	private int photoStatus(long order, int id) {
		for (JsonElement a : order(order).getAsJsonArray("attaments")) {
			if (a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject().get("status").getAsInt();
		}
		throw new AssertionError("no photo " + id);
	}

	/** Taps the first receipt photo (again, until the panel has listed the waiting ones) and opens it. */
	private static OrderAttrmentActivity tapPhoto(OrderInfoActivity info) {
		// Each pass clicks item 0 and reads the next started intent. The loop ends only once that
		// intent carries objectlist, and the same intent then builds the viewer.
		AdapterView<?> photos = (AdapterView<?>) info.findViewById(R.id.hlistview);
		Intent[] open = new Intent[1];
		waitFor(() -> {
			photos.performItemClick(null, 0, 0);
			open[0] = shadowOf(info).getNextStartedActivity();
			return open[0].getStringExtra("objectlist") != null;
		});
		return Robolectric.buildActivity(OrderAttrmentActivity.class, open[0]).setup().get();
	}

	private static void tapAndWait(OrderAttrmentActivity att, int button) {
		// The toast count is taken before the click and awaited to grow, so an answer whose text
		// equals the previous toast still counts.
		int toasts = ShadowToast.shownToastCount();
		att.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void photosAreJudgedOneAfterAnotherOnlyWhileWaiting() {
		OrderInfoActivity info = openOrder(106);
		info.findViewById(R.id.btn_left).performClick();
		assertTrue(dialogText(R.id.tv_dialog_message).startsWith("您有未完成确认的电子回单照"));
		answer(null, R.id.btn_dialog_center);

		OrderAttrmentActivity att = tapPhoto(info);
		assertEquals(View.VISIBLE, att.findViewById(R.id.layout_comment).getVisibility());
		// Left approves photo 601, right rejects 602, and left approves 603, after which the
		// viewer finishes. The stored statuses are 1 for approved and -1 for rejected.
		tapAndWait(att, R.id.btn_left);
		assertEquals(att.getString(R.string.huidan_success), toast());
		tapAndWait(att, R.id.btn_right);
		tapAndWait(att, R.id.btn_left);
		assertTrue(att.isFinishing());
		assertEquals("1 -1 1", photoStatus(106, 601) + " " + photoStatus(106, 602) + " " + photoStatus(106, 603));

		// receipts already confirmed: the photo is only shown
		info.finish();
		// Waybill 110's receipts are already confirmed, so its viewer hides layout_comment.
		OrderAttrmentActivity done = tapPhoto(openAgain(110));
		assertEquals(View.GONE, done.findViewById(R.id.layout_comment).getVisibility());
	}

	@Test
	public void allReceiptsAreConfirmedOnceAndARejectionNeedsAReason() {
		OrderInfoActivity info = openOrder(111);
		assertEquals("全部确认", text(info, R.id.btn_left));
		info.findViewById(R.id.btn_left).performClick();
		// A second dialog titled 回单照片确认 takes text. Left with empty text is refused with
		// input_jujue, while right with empty text confirms and sets the waybill status to 26.
		answer(null, R.id.btn_dialog_right);
		assertEquals("回单照片确认", dialogText(R.id.tv_dialog_title));
		answer("", R.id.btn_dialog_left);
		assertEquals(info.getString(R.string.input_jujue), toast());
		answer("", R.id.btn_dialog_right);
		waitFor(() -> info.getString(R.string.huidan_confirm).equals(toast()));
		assertEquals(26, order(111).get("status").getAsInt());

		// once the waybill has reloaded, a second confirmation is refused
		waitFor(() -> {
			info.findViewById(R.id.btn_left).performClick();
			return info.getString(R.string.huidan_hascaozuo).equals(toast());
		});
	}

	/** Waybill 107's receipts → the review of the driver's change, loaded. */
	private OrderModActivity reviewChange() {
		// Waybill 107 has a pending change, so btn_left first asks for it to be settled, and the
		// right button opens OrderModActivity. The wait ends when tv_no shows the waybill number.
		OrderInfoActivity info = openOrder(107);
		info.findViewById(R.id.btn_left).performClick();
		assertEquals("请先确认或者驳回改价,然后再确认回单.", dialogText(R.id.tv_dialog_message));
		answer(null, R.id.btn_dialog_right);
		OrderModActivity mod = next(info, OrderModActivity.class);
		waitFor(() -> text(mod, R.id.tv_no).equals("YD20261214007"));
		return mod;
	}

	@Test
	public void rejectingAChangeKeepsTheFreightAndSaysItWasRejected() {
		OrderModActivity mod = reviewChange();
		((EditText) mod.findViewById(R.id.ed_comment)).setText("重量未变");
		mod.findViewById(R.id.btn_right).performClick();
		assertEquals(mod.getString(R.string.yundan_mod_jujue), dialogText(R.id.tv_dialog_message));
		answer(null, R.id.btn_dialog_right);
		waitFor(mod::isFinishing);
		assertEquals("已拒绝改价", toast());
		// A rejection with a comment stores chg status 2 and leaves allCharge at 1500.
		assertEquals(2, order(107).getAsJsonObject("chg").get("status").getAsInt());
		assertEquals(1500, order(107).getAsJsonObject("charge").get("allCharge").getAsInt());
	}

	@Test
	public void aChangeIsReviewedBeforeTheReceiptsAndAgreeingUpdatesTheWaybill() {
		OrderModActivity mod = reviewChange();
		// The review lists the requested values as old→new: weight 5→5.8, volume 18→20, freight
		// 1500→1650.
		assertEquals("王建国（13905711234） 5→5.8 18→20 1500→1650", text(mod, R.id.tv_name_mo) + " " + text(mod, R.id.tv_oldWeight)
				+ "→" + text(mod, R.id.tv_newWeight) + " " + text(mod, R.id.tv_oldVolume) + "→" + text(mod, R.id.tv_newVolume) + " "
				+ text(mod, R.id.tv_oldMainCharge) + "→" + text(mod, R.id.tv_newMainCharge));

		mod.findViewById(R.id.btn_right).performClick();
		// Rejecting with an empty comment is refused with input_jujue. Agreeing after a comment is
		// entered stores chg status 1 and allCharge 1650.
		assertEquals(mod.getString(R.string.input_jujue), toast());
		((EditText) mod.findViewById(R.id.ed_comment)).setText("同意按实际重量");
		mod.findViewById(R.id.btn_left).performClick();
		assertEquals(mod.getString(R.string.yundan_mod_confrim), dialogText(R.id.tv_dialog_message));
		answer(null, R.id.btn_dialog_right);
		waitFor(mod::isFinishing);
		assertEquals(1, order(107).getAsJsonObject("chg").get("status").getAsInt());
		assertEquals(1650, order(107).getAsJsonObject("charge").get("allCharge").getAsInt());

		// info(mod) returns the waybill screen, which now shows the new weight and volume.
		OrderInfoActivity after = info(mod);
		assertEquals("5.8吨", text(after, R.id.tv_weight));
		assertEquals("20方", text(after, R.id.tv_volume));
	}
}
