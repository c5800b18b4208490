/*
 * Declares setters for a loading indicator's last-updated, pull, refreshing and release labels, as
 * well as its drawable and text typeface.
 */
package cn.wl01.goods.cm.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载数据时的基本方法
 * 
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence releaseLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

}
