/*
 * Converts dp to pixels using the display density, and reads window pixel sizes from the
 * activity's default display.
 */
package cn.wl01.goods.cm.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWidthPx(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getHeightPx(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		// A new DisplayMetrics is filled on each call, so each size read queries the display
		// again.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
