/*
 * Wraps a ListView in the pull-to-refresh container and tells the container when the list is
 * scrolled to either end, so a pull may start there. Taps on the inner list's "more" footer are
 * relayed to the one PMoreListener set from outside. Each finished refresh turns that footer back
 * to its tappable state. Adapter and item-click calls pass straight through to the inner list.
 */
package cn.wl01.goods.cm.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表：内部为 InternalListView，点击底部“查看更多”回调 PMoreListener
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * Null until setOnPMoreListener is called; footer taps before then are dropped.
	 */
	private PMoreListener mMoreListener;

	public interface PMoreListener {
		void onMoreListener();// 加载更多
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		InternalListView lv = new InternalListView(context, attrs);
		// 与外层区分，避免两个视图同一个 id
		lv.setId(android.R.id.list);
		// The relay reads the field at tap time, so a listener set after the view was created
		// still gets the call.
		lv.setOnMoreListener(new InternalListView.MoreListener() {
			@Override
			public void onMoreListener() {
				if (mMoreListener != null) {
					mMoreListener.onMoreListener();
				}
			}
		});
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		View first = mRefreshableView.getChildAt(0);
		// True for an empty list (no first child), or when item 0 is shown with its top not above
		// the top padding. With padding 10, a first child at top 10 allows a pull and one at top 4
		// does not.
		return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getChildCount();
		// For an empty list the count is 0 and getChildAt(-1) returns null, which counts as ready.
		View last = mRefreshableView.getChildAt(count - 1);
		return last == null || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
	}

	/**
	 * 刷新结束时底部恢复为“查看更多”，可以再次点击
	 */
	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		((InternalListView) mRefreshableView).showMoreView();
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnPMoreListener(PMoreListener listener) {
		mMoreListener = listener;
	}
}
