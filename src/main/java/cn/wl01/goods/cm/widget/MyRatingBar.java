/*
 * Draws a horizontal row of starCount images that all show the same levels[star] picture, spaced
 * by right padding. Attributes set the spacing, count and click mode before the first build.
 * setModel changes count and level by rebuilding all children. A tap reports an index to
 * OnRatingChangeListener but never changes star itself.
 */
package cn.wl01.goods.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.wl01.app.goods.R;

public class MyRatingBar extends LinearLayout {
	/**
	 * @descrption:每个星星的间隔
	 */
	private float starImageSize;
	
	/**
	 * @descrption:星星的数目
	 */
	private int starCount;
	/**
	 * @descrption:当前评分级别
	 */
	private int star;
	/**
	 * @descrption:评分变化监听事件
	 */
	private OnRatingChangeListener onRatingChangeListener;
	/**
	 * @descrption:是否允许点击
	 */
	private boolean mClickable;
	
	/**
	 * Picture chosen by star; star must stay in 0..3 to index this array.
	 */
	private int levels[] = { R.drawable.level1, R.drawable.level2,R.drawable.level3, R.drawable.level4 };
	
	
	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		initAttrs(context, attrs);
		// addStar needs starCount from initAttrs, so the order here matters.
		addStar(context);	
	}
	
	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * Only records the mode for the tap callback; each star still has its own click listener
	 * either way.
	 */
	@Override
	public void setClickable(boolean clickable) {
		mClickable=clickable;
	}


	/**
	 * Takes effect only for stars built afterwards, i.e. after the next setModel rebuild.
	 */
	public void setStarImageSize(int starImageSize) {
		this.starImageSize = starImageSize;
	}

	private void addStar(Context context) {
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = getStarImageView(context,i);
			
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onRatingChangeListener != null) {
						// Clickable reports the tapped position, e.g. the third star gives 2.
						// Otherwise it reports star - 1, e.g. level 1 gives 0.
						onRatingChangeListener.onRatingChange(v, mClickable?indexOfChild(v):star-1);
					}
				}
			});	
			addView(imageView);
		}
	}
	
	

	private void initAttrs(Context context, AttributeSet attrs) {
			TypedArray  mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
			// Indices 0, 1 and 4 of RatingBar: spacing defaults to 5 px and count to 1, and counts
			// below 1 are raised to 1.
			starImageSize = mTypedArray.getDimension(0, 5);
			starCount = mTypedArray.getInteger(1, 1);
			if (starCount < 1) {
				starCount = 1;
			}
			mClickable=mTypedArray.getBoolean(4, false);
			mTypedArray.recycle();
	}

	
	private ImageView getStarImageView(Context context,int position) {
		ImageView imageView = new ImageView(context);
		// 最后一个星星右侧不留间隔
		if (position != starCount - 1) {
			imageView.setPadding(0, 0,Math.round(starImageSize), 0);
		}
		imageView.setImageResource(levels[star]);
		return imageView;
	}



	/**
	 * 设置评分图片显示的级别
	 * @param level
	 * @param maxStar
	 */
	public  void setModel(int level,int maxStar) {
		// Rebuilds only when level is below 4, maxStar is positive and count or level differs.
		// Example: from (count 1, level 0), setModel(2, 5) gives five stars using level3.
		if (level<levels.length&&(starCount!=maxStar||star!=level)&&maxStar>0) {
			removeAllViews();
			starCount=maxStar;
			star = level;
			addStar(getContext());
		}
	}

	
	public interface OnRatingChangeListener {
		void onRatingChange(View view, int rate);

	}

    /**
     * @descrption:获取评分
     * @return
     */
    public int getStar() {
        // Level last set by setModel; taps do not change it.
        return star;
    }
}
