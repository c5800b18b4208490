/*
 * Shows the confirmation screen after the phone number has been changed. The finish button and the
 * title-bar cancel button both close it through iActManage.
 */
package cn.wl01.goods.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;

public class ModPhoneSuceedActivity extends BaseActivity {
	private Button bn_back, btn_finish;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mod_phone_suceed);
	}

	@Override
	public void initUI() {
		// The title-bar cancel view is cast to Button here, so the layout must declare it as a
		// Button or a subclass of one.
		bn_back = (Button) findViewById(R.id.tv_title_bar_cancel);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_title.setText(R.string.mod_phone_title);
		btn_finish.setOnClickListener(this);
		bn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			iActManage.finishActivity(this);
			break;
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;

		default:
			break;
		}
	}
}
