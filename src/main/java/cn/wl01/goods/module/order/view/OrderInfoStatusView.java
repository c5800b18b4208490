/*
 * Shows one of four order-status panels (each built from a helper object that inflates its own
 * layout) stacked in a single FrameLayout. A caller passes an order to show, which maps the
 * order's numeric status to a step code. showView then hides every panel and makes only the panel
 * for that step visible before filling it from the order. The step stays in a field so callers can
 * read it back through getStep.
 */
package cn.wl01.goods.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.wl01.goods.base.entity.OrderInfo;

/**
 * 运单详情
 */
public class OrderInfoStatusView extends FrameLayout {

	/**
	 * Holds the last step chosen by show. It starts at 0, which equals QUXIAO, until show assigns
	 * a value.
	 */
	private int step;

	/**
	 * The panels are created once in init and reused for every later call to show.
	 */
	private OrderQueche mOrderQuecheView;
	private OrderTihuo mOrderTihuoView;
	private OrderJiefu mOrderJiefuView;
	private OrderHuiDan mOrderHuiDanView;

	public OrderQueche getOrderQuecheView() {
		return mOrderQuecheView;
	}

	public OrderTihuo getOrderTihuoView() {
		return mOrderTihuoView;
	}

	public OrderJiefu getOrderJiefuView() {
		return mOrderJiefuView;
	}

	public OrderInfoStatusView(Context context) {
		super(context);
		init(context);
	}

	public OrderInfoStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public OrderInfoStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		mOrderQuecheView = new OrderQueche(context);
		mOrderTihuoView = new OrderTihuo(context);
		mOrderJiefuView = new OrderJiefu(context);
		mOrderHuiDanView = new OrderHuiDan(context);
		addView(mOrderQuecheView.getView());
		addView(mOrderTihuoView.getView());
		addView(mOrderJiefuView.getView());
		addView(mOrderHuiDanView.getView());
		// With a null order, showView only hides the panels, so nothing is visible until show is
		// called.
		showView(null);
	}

	// 隐藏所有的信息界面
	private void showView(OrderInfo order) {
		// Hiding all four panels first keeps at most one visible, even when the step changes
		// between calls.
		mOrderQuecheView.getView().setVisibility(View.INVISIBLE);
		mOrderTihuoView.getView().setVisibility(View.INVISIBLE);
		mOrderJiefuView.getView().setVisibility(View.INVISIBLE);
		mOrderHuiDanView.getView().setVisibility(View.INVISIBLE);
		if (order != null) {
			// The switch has no YIJIEFU case, so that step leaves every panel hidden.
			switch (step) {
			case QUECHE:// 缺车
				mOrderQuecheView.getView().setVisibility(View.VISIBLE);
				mOrderQuecheView.setInfo(order);
				break;
			case TIHUO:// 提货
			case ZAITU:// 在途
				mOrderTihuoView.getView().setVisibility(View.VISIBLE);
				mOrderTihuoView.setInfo(order);
				break;
			case HUIDAN:// 回单
				mOrderHuiDanView.getView().setVisibility(View.VISIBLE);
				mOrderHuiDanView.setInfo(order);
				break;
			case QUXIAO:// 取消
			case WEIJIEFU:// 未接付
				mOrderJiefuView.getView().setVisibility(View.VISIBLE);
				mOrderJiefuView.setInfo(order);
				break;

			}
		}
	}

	/**
	 * Step codes that the switch in showView keys on; they are not the server's status values.
	 */
	public final static int QUXIAO = 0;// 取消
	public final static int QUECHE = 1;// 缺车
	public final static int TIHUO = 2;// 提货
	public final static int ZAITU = 3;// 在途
	public final static int HUIDAN = 4;// 回单
	public final static int WEIJIEFU = 5;// 未接付
	public final static int YIJIEFU = 6;// 已接付//订单结束

	public int getStep() {
		return step;
	}

	public void show(OrderInfo order) {
		Integer status = order.getOrder().getStatus();
		// Statuses 2 to 4, 21 to 24 and above 30 match no branch, so step and the visible panel
		// stay as they were. For example, status 15 falls in 11 to 20, sets ZAITU and shows the
		// pick-up panel.
		if (status < 1) {
			// 运单取消了
			step = QUXIAO;
			showView(order);
		} else if (status == 1) {

			// 未开标
			step = QUECHE;
			showView(order);
		} else if (status >= 5 && status <= 10) {

			// 博标
			step = TIHUO;
			showView(order);
		} else if (status > 10 && status <= 20) {

			// 提货
			step = ZAITU;
			showView(order);
		} else if (status >= 25 && status < 30) {

			// 在途
			step = HUIDAN;
			showView(order);
		} else if (status == 30) {

			// 结束
			if (order.getRight().getIsPaied() == 0) {
				// isPaied 0 means unpaid, so the settlement panel shows its fixed prompt.
				step = WEIJIEFU;
				showView(order);
			} else {
				// showView has no case for YIJIEFU, so a paid order hides every panel.
				step = YIJIEFU;
				showView(order);
			}
		}
	}
}
