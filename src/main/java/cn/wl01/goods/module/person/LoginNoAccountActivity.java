/*
 * Login screen without a saved account. The user types a user name, and a register link opens
 * RegisterActivity.
 */
package cn.wl01.goods.module.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.cm.widget.ClearEditText;

public class LoginNoAccountActivity extends BaseLoginActivity {

	private ClearEditText tv_lastusername;
	private TextView tv_register;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_no_account);
	}

	@Override
	public void onClick(View v) {
		// The base class handles login and the shared buttons first. Then this class adds the
		// register link.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_register:
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void initUI() {
		super.initUI();
		tv_lastusername = (ClearEditText) findViewById(R.id.tv_lastusername);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

	}

	@Override
	public String getLoginUserName() {
		// The name is trimmed, so an input of only spaces is rejected as empty by the base class.
		return tv_lastusername.getText().toString().trim();
	}

	/**
	 * Left empty, so text changes do not enable or disable anything here.
	 */
	@Override
	public void onTextChanged(int viewId) {

	}
}
