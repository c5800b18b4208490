/*
 * Decodes an image file at reduced size in two passes. The first pass reads only the bounds; the
 * second decodes with a power-of-two inSampleSize.
 */
package cn.wl01.goods.cm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class BitmapUtil {

	/** 按 2 的幂缩小读取，缩小后仍不小于 reqWidth x reqHeight；失败返回 null */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// For 4000x3000 with a 800x600 target: sample 2 gives 2000x1500, 4 gives 1000x750, and 8
		// would give 500, which is below 800, so sample stays 4.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
