/*
 * A ListView that catches IndexOutOfBoundsException while drawing and dispatching touches. When an
 * adapter is set, it adds a blank unclickable header and a tappable "load more" footer. The
 * footer's hint text doubles as its state: showMoreView, loadMoreView and hideMoreView switch it
 * between idle, loading and hidden. A tap reaches the MoreListener only while the footer is not
 * loading.
 */
package cn.wl01.goods.cm.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class InternalListView extends ListView implements EmptyViewMethodAccessor {

	private LinearLayout moreView;
	private TextView tv_more;
	private MoreListener slistener;
	private PullToRefreshBase.Mode mMode;

	public void setOnMoreListener(MoreListener listener) {
		slistener = listener;
	}

	public interface MoreListener {
		void onMoreListener();// 加载更多实现方法
	}

	public InternalListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Use ListView's attr from our own namespace
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Without this attribute mMode stays null, which is not DISABLED, so the footer is still
		// added.
		if (a.hasValue(4)) {
			mMode = PullToRefreshBase.Mode.mapIntToValue(a.getInteger(4, 0));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			// An IndexOutOfBoundsException here is printed, and drawing of that frame stops at
			// that point.
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; returning false reports the event as not handled.
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer and header are added before super.setAdapter, which wraps the adapter so that
		// they are included.
		addMoreView();
		// 与原下拉刷新库一样，列表第 0 行是头部，点击位置减 1 才是数据下标（ListCarDialog、ListFreshMsgDialog）
		if (getHeaderViewsCount() == 0) {
			super.addHeaderView(new View(getContext()), null, false);
		}
		super.setAdapter(adapter);
	}

	private void addMoreView() {
		// The null check keeps repeated setAdapter calls from adding further footers.
		if (mMode != PullToRefreshBase.Mode.DISABLED && moreView == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0F);
			moreView = new LinearLayout(getContext());
			LinearLayout morefoot = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.xlistview_footer, null);
			moreView.addView(morefoot, params);
			super.addFooterView(moreView, null, false);
			tv_more = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
			moreView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (slistener != null) {
						// loadMoreView sets the loading text before the callback, so later taps
						// are ignored until showMoreView or hideMoreView resets the text.
						if (!tv_more.getText().toString().equals("加载中...")) {// 加载中状态下不能再点击
							loadMoreView();
							slistener.onMoreListener();// 回调
						}

					}
				}
			});
		}
	}

	/**
	 * 显示加载更多组件
	 */
	public void showMoreView() {
		if (moreView != null) {
			tv_more.setText("查看更多");
			moreView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载中
	 */
	public void loadMoreView() {
		if (moreView != null) {
			tv_more.setText("加载中...");
			moreView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载更多组件
	 */
	public void hideMoreView() {
		if (moreView != null) {
			// Resetting the text here lets the footer accept taps again the next time it is shown.
			moreView.setVisibility(View.GONE);
			tv_more.setText("查看更多");
		}
	}

	@Override
	public void setEmptyView(View emptyView) {
		super.setEmptyView(emptyView);

	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
}
