/*
 * LinearLayout holding a top TextView indicator, the subclass's refreshable view with weight 1,
 * and a bottom indicator. onInterceptTouchEvent claims a gesture by setting mPullIndex once
 * vertical movement passes the slop in a direction the mode allows and the view is at that edge.
 * onTouchEvent then grows that indicator to half the pull distance, labels it pull or release, and
 * on UP past the threshold enters refreshing and calls the listener. While refreshing, no gesture
 * is claimed until onRefreshComplete resets the state and collapses both indicators.
 */
package cn.wl01.goods.cm.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;

/**
 * 下拉刷新 / 上拉加载的容器：上为提示头，中间为可刷新的视图，下为上拉提示。
 * 在顶部下拉（或底部上拉）超过阈值后松开即进入刷新状态并回调 OnRefreshListener2，
 * 数据加载完后调用 onRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** 与 attrs.xml 中 ptr4_mode 的枚举值一致（0-4），其他值取默认 PULL_FROM_START */
		public static Mode mapIntToValue(int modeInt) {
			// An out-of-range value such as 7 falls back to PULL_FROM_START.
			return modeInt >= 0 && modeInt < values().length ? values()[modeInt] : PULL_FROM_START;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Indices into the second dimension of mLabels, one per indicator state.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	protected T mRefreshableView;
	private Mode mMode = Mode.BOTH;
	private OnRefreshListener2<T> mOnRefreshListener;
	// [0] 顶部提示, [1] 底部提示
	private final TextView[] mIndicators = new TextView[2];
	/**
	 * Indexed as [indicator][state]; entries stay null until set through the proxy, so the
	 * indicator then shows no text.
	 */
	private final CharSequence[][] mLabels = new CharSequence[2][3];
	/**
	 * mThreshold is 50 dp in pixels, 150 at density 3. It is both the release distance and the
	 * indicator's height while refreshing.
	 */
	private final int mTouchSlop, mThreshold;
	private float mDownY;
	/**
	 * -1 means no pull; 0 is the top indicator and 1 the bottom.
	 */
	private int mPullIndex = -1;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (50 * getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Index 4 of the PullToRefresh styleable gives the mode; without it mMode stays BOTH.
		if (a.hasValue(4)) {
			mMode = Mode.mapIntToValue(a.getInteger(4, 0));
		}
		// recycle releases the TypedArray and must follow the last read.
		a.recycle();

		// Called from this constructor, so fields the subclass initializes in its own constructor
		// are not set yet inside createRefreshableView.
		mRefreshableView = createRefreshableView(context, attrs);
		// 属性同时传给了内部视图，显隐只由外层控制
		mRefreshableView.setVisibility(View.VISIBLE);
		for (int i = 0; i < 2; i++) {
			mIndicators[i] = new TextView(context);
			mIndicators[i].setGravity(Gravity.CENTER);
			mIndicators[i].setVisibility(View.GONE);
		}
		// Indicators start at height 0 and GONE; showIndicator later changes these heights
		// directly.
		addView(mIndicators[0], new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Weight 1 lets the content fill the remaining space and shrink as an indicator grows.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mIndicators[1], new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已滚动到顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图已滚动到底部 */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 设置顶部（includeStart）和/或底部（includeEnd）提示的文字与样式
	 */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// Lets the proxy's loops pick indicators by index: 0 for the top, 1 for the bottom.
		final boolean[] include = { includeStart, includeEnd };
		return new ILoadingLayout() {
			// Stored labels appear at the next showIndicator call, not immediately.
			private void setLabel(int state, CharSequence label) {
				for (int i = 0; i < 2; i++) {
					if (include[i]) {
						mLabels[i][state] = label;
					}
				}
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				// 提示只有一行，不显示更新时间
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				for (int i = 0; i < 2; i++) {
					if (include[i]) {
						mIndicators[i].setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					}
				}
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				setLabel(PULL, pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				setLabel(REFRESHING, refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				setLabel(RELEASE, releaseLabel);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				for (int i = 0; i < 2; i++) {
					if (include[i]) {
						mIndicators[i].setTypeface(tf);
					}
				}
			}
		};
	}

	/**
	 * 刷新结束：收起提示，可以再次下拉
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mPullIndex = -1;
		// Both indicators are reset because either one may be showing.
		showIndicator(0, 0, PULL);
		showIndicator(1, 0, PULL);
	}

	private void showIndicator(int index, int height, int state) {
		TextView tv = mIndicators[index];
		tv.setText(mLabels[index][state]);
		// Changes the layout params in place; requestLayout applies the new height.
		tv.getLayoutParams().height = height;
		tv.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		tv.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves every event to the child view.
		if (mRefreshing || mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPullIndex = -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPullIndex < 0) {
			float dy = ev.getY() - mDownY;
			// A downward move must pass the slop and find the view at its top: with slop 16, dy =
			// 20 at the top selects index 0. PULL_FROM_END rules out the top, and PULL_FROM_START
			// rules out the bottom.
			if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				mPullIndex = 0;
			} else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				mPullIndex = 1;
			}
		}
		// Once this returns true, the child gets CANCEL and later events go to onTouchEvent.
		return mPullIndex >= 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullIndex < 0 || mRefreshing) {
			return false;
		}
		// 拉动距离减半作为阻尼
		int distance = (int) Math.abs(ev.getY() - mDownY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			showIndicator(mPullIndex, distance, distance > mThreshold ? RELEASE : PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int index = mPullIndex;
			// Cleared before the callback so the next gesture starts fresh.
			mPullIndex = -1;
			// CANCEL never starts a refresh, even past the threshold; the indicator just
			// collapses.
			if (distance > mThreshold && ev.getAction() == MotionEvent.ACTION_UP) {
				// Set before the listener runs, so an onRefreshComplete called synchronously
				// inside the callback is not overwritten afterwards.
				mRefreshing = true;
				showIndicator(index, mThreshold, REFRESHING);
				if (mOnRefreshListener != null) {
					if (index == 0) {
						mOnRefreshListener.onPullDownToRefresh(this);
					} else {
						mOnRefreshListener.onPullUpToRefresh(this);
					}
				}
			} else {
				showIndicator(index, 0, PULL);
			}
			break;
		}
		return true;
	}
}
