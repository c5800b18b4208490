/*
 * Calls the number directly with ACTION_CALL when CALL_PHONE is granted. Otherwise it opens the
 * dialer pre-filled with the number through ACTION_DIAL, which needs no permission.
 */
package cn.wl01.goods.cm.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 电话
 */
public class TelephonyUtils {

	/** 调用处已确认，直接拨出；未授予拨号权限时打开拨号盘 */
	public static void callPhone(Activity activity, String phone) {
		boolean canCall = activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		activity.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
