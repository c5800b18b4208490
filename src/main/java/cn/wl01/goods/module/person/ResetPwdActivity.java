/*
 * Sets a new login password at the end of the password recovery flow. The account name comes from
 * the userName extra; the typed password is checked locally and then sent with
 * MyRequest.ResetPassword. On success the screen reopens LoginWithAccountActivity with the same
 * user name and finishes the recovery screens.
 */
package cn.wl01.goods.module.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.RegexUtil;
import cn.wl01.goods.cm.widget.PassWordEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;

/**
 * 设置登录密码
 * 
 */
public class ResetPwdActivity extends BaseActivity implements
		TextChangedListener {
	private TextView tv_title_bar_title, tv_title_bar_cancel;
	private PassWordEditText pwedt_password;
	private Button btn_ok;
	private String name, mobile;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		case R.id.btn_ok:
			String pwd = pwedt_password.getText().toString().trim();
			// The input is trimmed and must pass RegexUtil.Validate with the pattern .{8,20}. On
			// failure the method returns before any request is built.
			if (!RegexUtil.Validate(".{8,20}", pwd)) {
				showToastShort(getString(R.string.password_input_error));
				return;
			}
			next(pwd);
			break;

		}
	}

	@Override
	public void onTextChanged(int viewId) {
		// OK is enabled only while the trimmed password is non-empty.
		boolean enabled = !TextUtils.isEmpty(pwedt_password.getText().toString()
				.trim());
		btn_ok.setEnabled(enabled);
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pwd);

	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		pwedt_password = (PassWordEditText) findViewById(R.id.pwedt_password);
		btn_ok = (Button) findViewById(R.id.btn_ok);
	}

	/**
	 * 找回登录密码确认
	 */
	private void next(String pwd) {
		// name comes from the userName extra read in initData, and it stays null when the intent
		// had no extras.
		MyRequest.ResetPassword request = new MyRequest.ResetPassword(name, pwd);
		requestAPIServer(request, new RequestCallback());
	}

	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		if (bdata != null) {
			name = bdata.getString("userName");
			mobile = bdata.getString("mobile");
		}
		tv_title_bar_title.setText("设置新密码");
		tv_title_bar_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		pwedt_password.setTextChangedListener(this);
	}

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		@Override
		public void onStart() {
			popDialog.show(IActivityManager.getCurrentAct(), 2);
			// Disabling OK while the request runs blocks repeat submits; onFinish re-enables it
			// and hides the dialog.
			btn_ok.setEnabled(false);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()) {
				showToastShort("密码修改成功");

				Bundle bdata = new Bundle();
				// The user name is handed to the login screen under the same userName key it
				// arrived with.
				bdata.putString("userName", name);
				startActivity(LoginWithAccountActivity.class, bdata);
				// After the login screen is started, the activity manager is asked to finish each
				// screen of the recovery flow, this one included.
				iActManage.finishActivity(LoginWithAccountActivity.class);
				iActManage.finishActivity(LoginNoAccountActivity.class);
				iActManage.finishActivity(GetPwdActivity.class);
				iActManage.finishActivity(ModValidateActivity.class);
				iActManage.finishActivity(ResetPwdActivity.class);
			} else {
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
			btn_ok.setEnabled(true);
		}

	}

}
