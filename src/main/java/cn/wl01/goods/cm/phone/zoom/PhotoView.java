/*
 * ImageView that sends every touch to a GestureDetector, where only a double-tap acts. The tap
 * scales the view itself around the touch point, so the FIT_CENTER layout of the image is left
 * unchanged.
 */
package cn.wl01.goods.cm.phone.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看大图：图片居中完整显示，双击在点击处放大 2 倍，再双击还原
 */
public class PhotoView extends ImageView {

	private final GestureDetector mDetector;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down claims the gesture; otherwise the detector never receives
				// the taps that follow.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale above 1 resets to 1; otherwise the view zooms to 2.
				float scale = getScaleX() > 1f ? 1f : 2f;
				setPivotX(e.getX());
				setPivotY(e.getY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}
}
