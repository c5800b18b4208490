/*
 * Reads this app's version name from PackageManager. A NameNotFoundException is printed and turned
 * into null, so callers must handle a null result.
 */
package cn.wl01.goods.cm.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class ApkUtils {

	/** 版本名，取不到时返回 null */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
