/*
 * Login screen for a known account. The user name field is filled from the name the base class
 * saved after the last successful login, or from a "userName" extra. The extras also control
 * whether the back button shows.
 */
package cn.wl01.goods.module.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;

public class LoginWithAccountActivity extends BaseLoginActivity implements View.OnClickListener {

	private TextView tv_lastusername;
	private Button btn_jump;

	@Override
	public void initUI() {
		super.initUI();
		tv_lastusername = (TextView) findViewById(R.id.tv_lastusername);
		btn_jump = (Button) findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// This is the name the base class saved with saveUserName on a successful login.
		tv_lastusername.setText(kvUser.getUserName());
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_with_account);
	}

	@Override
	public String getLoginUserName() {
		// Unlike the no-account screen, this name is not trimmed.
		return tv_lastusername.getText().toString();
	}

	@Override
	public void onTextChanged(int viewId) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the extras are applied again each time. If "userName" is
		// given, the back button is hidden. A true "is_show_back", checked afterwards, shows it
		// again, so it wins when both are present.
		Bundle bdata = getIntent().getExtras();
		if (bdata != null) {
			String username = bdata.getString("userName");
			if (!TextUtils.isEmpty(username)) {
				tv_lastusername.setText(username);
				setBtnBackStatus(false);
			}
			boolean is_show_back = bdata.getBoolean("is_show_back");
			if (is_show_back) {
				setBtnBackStatus(true);
			}
		}

	}

}
