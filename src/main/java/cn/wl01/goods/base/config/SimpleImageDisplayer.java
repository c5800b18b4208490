/*
 * Displayer that rescales each decoded bitmap to a fixed width, keeping the aspect ratio, and then
 * sets it on the target.
 */
package cn.wl01.goods.base.config;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 按目标宽度等比缩放后显示
 */
public class SimpleImageDisplayer implements BitmapDisplayer {
	private int targetWidth;

	public SimpleImageDisplayer(int targetWidth) {
		this.targetWidth = targetWidth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Skips scaling when no target width is set, when the bitmap has zero width, or when the
		// bitmap already has the target width.
		if (targetWidth > 0 && bitmap.getWidth() > 0 && bitmap.getWidth() != targetWidth) {
			// Long math avoids int overflow. For example, 800x600 scaled to width 400 gives
			// 600*400/800 = 300. The height is floored at 1 so that very wide images still give a
			// valid bitmap.
			int h = (int) ((long) bitmap.getHeight() * targetWidth / bitmap.getWidth());
			bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, Math.max(h, 1), true);
		}
		imageAware.setImageBitmap(bitmap);
	}
}
