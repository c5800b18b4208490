/*
 * Opens an APK in the system installer through ACTION_VIEW with the package-archive MIME type.
 */
package cn.wl01.goods.cm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具
 */
public class PackageUtils {

	/** 交给系统安装器安装 */
	public static void installAPK(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK lets the call start an activity from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
