/*
 * Lets a list view take an empty view through two separate methods.
 */
package cn.wl01.goods.cm.widget.pulltorefresh;

import android.view.View;

/**
 * 空视图的基本方法
 * 
 */
public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
