/*
 * Invisible picker screen. On first creation it launches the system image picker, then turns the
 * returned URI into a file path and finishes. The caller gets a result only when a path was found.
 */
package cn.wl01.goods.cm.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.wl01.goods.base.BaseActivity;

/**
 * 从相册选一张图片：打开系统图库，把选中图片的文件路径以 2021 + "pickphoto_local_tag" 返回
 */
public class GalleryActivity extends BaseActivity {

	@Override
	public void createActivity(Bundle savedInstanceState) {
		// Runs only on first creation, so a recreated activity does not open a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}

	@Override
	public void initUI() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 取消或取不到路径时不返回结果
		String path = resultCode == RESULT_OK && data != null && data.getData() != null ? getPath(data.getData()) : null;
		if (!TextUtils.isEmpty(path)) {
			setResult(2021, new Intent().putExtra("pickphoto_local_tag", path));
		}
		// Finishes in every case, including cancel; when no result was set, the caller sees
		// RESULT_CANCELED.
		iActManage.finishActivity(this);
	}

	/** content:// 从媒体库查文件路径，file:// 直接取路径 */
	private String getPath(Uri uri) {
		// A file URI already carries its path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks the media provider for the DATA column. A null cursor or an empty result leaves the
		// path null, which onActivityResult treats as no result.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
