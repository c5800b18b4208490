/*
 * Builds DisplayImageOptions for the image loader. Both network variants share one builder and
 * differ only in the placeholder drawable; the local variant skips the disk cache and honours EXIF
 * orientation.
 */
package cn.wl01.goods.base.config;

import android.graphics.Bitmap;

import cn.wl01.app.goods.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示参数
 */
public class ImageLoaderConfig {

	/** 本地图片 */
	public static DisplayImageOptions getLocalDisplayOptions() {
		// Local files are not disk-cached. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defpic)
				.showImageForEmptyUri(R.drawable.defpic).showImageOnFail(R.drawable.defpic)
				.cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 网络图片 */
	public static DisplayImageOptions getNetDisplayOptions() {
		return net(R.drawable.defpic);
	}

	/** 网络头像 */
	public static DisplayImageOptions getNetHeadDisplayOptions() {
		return net(R.drawable.portrait_default);
	}

	/**
	 * One resource covers loading, empty URI and failure, so the view always shows something.
	 */
	private static DisplayImageOptions net(int resId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
