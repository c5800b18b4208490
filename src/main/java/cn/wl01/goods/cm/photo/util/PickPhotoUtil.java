/*
 * Starts the system camera so that it saves a photo into the app's external pictures directory,
 * and returns that path so the caller can use it once request 201 comes back. On API 24 and later
 * the file is passed as a FileProvider content URI, and on earlier versions as a file URI. After
 * the result arrives, the caller passes the path to galleryAddPic so the media scanner indexes it,
 * or to deleteTempFile if the shot was cancelled.
 */
package cn.wl01.goods.cm.photo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 拍照工具：结果以 requestCode 201 回到调用的 Activity
 */
public class PickPhotoUtil {

	/**
	 * The class has no instance state, so getInstance only provides an access point; creation is
	 * lazy and not synchronized.
	 */
	private static PickPhotoUtil instance;

	public static PickPhotoUtil getInstance() {
		if (instance == null) {
			instance = new PickPhotoUtil();
		}
		return instance;
	}

	/**
	 * 打开相机，照片存到应用图片目录下的 fileName
	 * @return 照片的完整路径
	 */
	public String takePhoto(Activity act, String fileName) {
		File file = new File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
		// 7.0 起不能把 file:// 交给其他应用
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera app can write to the content URI only while this grant is attached.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		act.startActivityForResult(intent, 201);
		// The path is known before the camera runs, so the file may not exist yet when this
		// returns.
		return file.getAbsolutePath();
	}

	/** 让媒体库收录新拍的照片 */
	public static void galleryAddPic(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/** 取消拍照后删掉预留的文件 */
	public static void deleteTempFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			new File(path).delete();
		}
	}
}
