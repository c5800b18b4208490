package cn.wl01.goods.base.config;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constant {
	/** 发布表单缓存前缀，登录后追加用户ID */
	public static String PUBLISH_PRE = "publish_pre";
	/** 录音文件目录 */
	public static final String SOUND_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "wl01goods" + File.separator + "sound";
}
