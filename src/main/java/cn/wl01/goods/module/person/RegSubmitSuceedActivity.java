/*
 * Shows the screen after a registration submit succeeds and sends the user on. The next button
 * opens YongXinTongDesActivity and passes this screen's intent extras through. Close or back
 * instead finishes every tracked activity and returns to HomeActivity.
 */
package cn.wl01.goods.module.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.BaseActivity;

/**
 * 注册提交成功
 * 
 */
public class RegSubmitSuceedActivity extends BaseActivity {

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reg_submit_suceed);
	}

	@Override
	public void initUI() {
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_next:
			// Forwarding getIntent().getExtras() hands the next screen the same bundle this screen
			// was started with.
			startActivity(YongXinTongDesActivity.class, getIntent().getExtras());
			break;
		case R.id.btn_close:
			iActManage.finishAllActivity();
			startActivity(HomeActivity.class);
			break;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			iActManage.finishAllActivity();
			startActivity(HomeActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}

}
