/*
 * Application class that, on process start, runs the parent's location setup, then configures the
 * global image loader with the network display defaults, and then starts push. The loader is set
 * up here so that screens can call ImageLoader.getInstance() later.
 */
package cn.wl01.goods;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.extra.baidu.lbs.LocationAppliction;
import cn.wl01.goods.base.config.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序Application：启动时初始化图片加载器和极光推送
 */
public class Wl01AppContext extends LocationAppliction {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ImageLoaderConfig.getNetDisplayOptions()).build());
		iniJPush(this);
	}

	/**
	 * 初始化极光推送
	 */
	public static void iniJPush(Context context) {
		// Any Context is accepted; it is reduced to the application context before being handed to
		// the push library.
		JPushInterface.init(context.getApplicationContext());
	}
}
