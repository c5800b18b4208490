/*
 * AdapterView that builds every adapter item as a child at once, lays them out left to right and
 * scrolls through its own scrollX. onInterceptTouchEvent takes over drags that pass the touch
 * slop, onTouchEvent scrolls within the content width, and a release within the slop hit-tests the
 * scrolled x to fire performItemClick. Selection is not supported.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：条目从左到右排列，可左右拖动，点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and cleared in onMeasure, so children are rebuilt before the next layout
	 * pass.
	 */
	private boolean mDirty;
	private float mDownX, mLastX;
	/**
	 * Distance in pixels that separates a tap from a drag.
	 */
	private final int mTouchSlop;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDirty = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Calling the observer directly forces a rebuild even when the new adapter is null, which
		// clears all children.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDirty) {
			// The InLayout variants change children without requesting another layout during
			// measure. getView gets a null convertView, so each item is created fresh every time
			// the data changes.
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
			}
			mDirty = false;
			// After a rebuild, scrolling always returns to the start.
			scrollTo(0, 0);
		}
		int pad = getPaddingTop() + getPaddingBottom(), maxH = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// An UNSPECIFIED width gives each child its natural width whatever the parent's width;
			// the height comes from the parent spec minus vertical padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, pad, lp.height));
			maxH = Math.max(maxH, child.getMeasuredHeight());
		}
		// The height is the spec size when EXACTLY; otherwise it is the tallest child plus
		// padding, so children of 40 and 60 with padding 8+8 give 76.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxH + pad);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are top-aligned at the top padding and placed with no gaps between them.
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 横向拖动时由本控件处理
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// mLastX is set here too, because onTouchEvent may not see the DOWN when a child
			// consumes it.
			mDownX = mLastX = ev.getX();
		}
		// Returning true sends CANCEL to the child, and later moves arrive in onTouchEvent.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content ends at the last child's right edge plus right padding; with content
			// 1000 and width 400, scrollX stays within 0..600. Moving the finger left raises
			// scrollX.
			int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
			int max = Math.max(0, content - getWidth());
			scrollTo((int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX())), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A release within the slop counts as a tap. Adding scrollX turns it into content
			// coordinates: a tap at 50 with scrollX 300 checks x = 350.
			if (Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
				float x = ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
