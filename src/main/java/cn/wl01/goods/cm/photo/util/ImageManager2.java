package cn.wl01.goods.cm.photo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片显示（本地/网络，可带圆角），基于 universal-image-loader
 */
public class ImageManager2 {

	private static ImageManager2 instance;

	/**
	 * Lazy single instance; the context argument is not used.
	 */
	public static ImageManager2 from(Context context) {
		if (instance == null) {
			instance = new ImageManager2();
		}
		return instance;
	}

	/**
	 * @param path 网络地址、file:// 地址或本地绝对路径；为空时显示 loadingResId 图片
	 * @param loadingResId 加载中/失败时的图片
	 * @param width 目标宽度（像素），与 height 都大于 0 时按此尺寸解码，否则按控件大小
	 * @param radius 圆角半径（像素）
	 */
	public void displayImage(ImageView imageView, String path, int loadingResId, int width, int height, float radius) {
		if (TextUtils.isEmpty(path)) {
			// With no path and a placeholder id of 0, the URI becomes null.
			path = loadingResId != 0 ? "drawable://" + loadingResId : null;
		} else if (path.startsWith("/")) {
			path = "file://" + path;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(loadingResId)
				.showImageOnFail(loadingResId)
				.cacheInMemory(true)
				.cacheOnDisk(path != null && path.startsWith("http"))
				.considerExifParams(true);
		// Corners are rounded only for a positive radius, and fractions are truncated, so a radius
		// of 0.5 still creates a displayer with radius 0.
		if (radius > 0) {
			builder.displayer(new RoundedBitmapDisplayer((int) radius));
		}
		// Without a full size, the ImageSize is null and the loader sizes by the view. For
		// example, width 200 with height 0 also falls back to the view size.
		ImageLoader.getInstance().displayImage(path, new ImageViewAware(imageView), builder.build(),
				width > 0 && height > 0 ? new ImageSize(width, height) : null, null, null);
	}
}
