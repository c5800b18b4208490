/*
 * Static wrappers that load images into ImageViews. displayImage4Local, displayImage and
 * displayNetImage go through the Universal Image Loader singleton and differ only in which
 * ImageLoaderConfig option set they pass. Every showImage overload goes through ImageManager2 with
 * a placeholder resource, a target size and a corner radius.
 */
package cn.wl01.goods.base.engine;

import android.content.Context;
import android.widget.ImageView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.config.ImageLoaderConfig;
import cn.wl01.goods.cm.photo.util.ImageManager2;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片处理管理类
 */
public class ImageManager {
	
	/**
	 * 显示本地图片
	 * 
	 * @param uri
	 * @param imageView
	 */
	public static void displayImage4Local(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, ImageLoaderConfig.getLocalDisplayOptions());
	}
	
	/**
	 * 获取头像，默认设置的Loading和URI解析异常的图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageLoaderConfig.getNetHeadDisplayOptions());
	}

	public static void displayNetImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView,
				ImageLoaderConfig.getNetDisplayOptions());
	}
	
	public static void showImage(Context mContext, String path,
			ImageView imageView, int loadingResId,int w,int h,Float radius) {
		ImageManager2.from(mContext).displayImage(imageView, path,
				loadingResId, w, h, radius);

	}

	public static void showImage(Context mContext,
			int resId, ImageView imageView, int w,int h) {
		// Passes an empty path, so resId is the only image source given; the radius comes from the
		// button_shape_radius dimension, converted to pixels by getDimension.
		ImageManager2.from(mContext).displayImage(imageView, "",
				resId, w, h, mContext.getResources().getDimension(R.dimen.button_shape_radius));

	}
	
	
	
	public static void showImage(Context mContext, String path,
			ImageView imageView, int loadingResId,Float radius) {
		// Width and height are read from the view at call time, so both are 0 if the view has not
		// been laid out yet.
		ImageManager2.from(mContext).displayImage(imageView, path,
				loadingResId, imageView.getWidth(), imageView.getHeight(), radius);

	}

	
	
	/**
	 * 显示图片
	 * @param mContext
	 * @param path
	 * @param imageView
	 * @param loadingResId
	 */
	public static void showImage(Context mContext, String path,
			ImageView imageView, int loadingResId) {
		ImageManager2.from(mContext).displayImage(imageView, path,
				loadingResId, imageView.getWidth(), imageView.getHeight(), 0f);
	}

	public static void showImage(Context mContext, String path,
			ImageView imageView) {
		// Uses the upload-picture selector drawable as the placeholder, with no corner rounding.
		ImageManager2.from(mContext).displayImage(imageView, path,
				R.drawable.btn_upload_picture_selector, imageView.getWidth(), imageView.getHeight(), 0f);
	}

	public static void showImage(Context mContext, ImageView imageView,
			int loadingResId) {
		ImageManager2.from(mContext).displayImage(imageView, "",
				loadingResId, imageView.getWidth(), imageView.getHeight(), 0f);
	}
	
	
	
}
