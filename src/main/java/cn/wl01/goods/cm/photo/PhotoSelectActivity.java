/*
 * Preview screen for one chosen image. initUI reads the path from the intent, initData shows it,
 * and a button click returns the choice and closes the screen. initData depends on path having
 * been set by initUI first.
 */
package cn.wl01.goods.cm.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.ImageManager;

/**
 * 预览已选图片（"pickphoto_local_tag"）：确定返回 2021 + 路径，删除返回 2023；
 * "pickphoto_showdel" 为 false 时不显示删除
 */
public class PhotoSelectActivity extends BaseActivity {

	private String path;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_select);
	}

	@Override
	public void initUI() {
		path = getIntent().getStringExtra("pickphoto_local_tag");
		View btn_del = findViewById(R.id.btn_photo_del);
		// The delete button shows unless the caller explicitly passes false.
		btn_del.setVisibility(getIntent().getBooleanExtra("pickphoto_showdel", true) ? View.VISIBLE : View.GONE);
		btn_del.setOnClickListener(this);
		findViewById(R.id.btn_photo_ok).setOnClickListener(this);
	}

	@Override
	public void initData() {
		ImageManager.showImage(this, path, (ImageView) findViewById(R.id.iv_photo));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_ok:
			setResult(2021, new Intent().putExtra("pickphoto_local_tag", path));
			break;
		case R.id.btn_photo_del:
			setResult(2023);
			break;
		}
		// Any click closes the screen, and the caller receives whatever result was set just above;
		// a click on neither button leaves RESULT_CANCELED.
		iActManage.finishActivity(this);
	}
}
