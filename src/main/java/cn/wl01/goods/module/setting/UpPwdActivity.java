/*
 * Lets the user change their password. Confirm first checks locally that both fields are filled,
 * that the new password has at least 8 characters and that it differs from the old one. Only then
 * does it send the user id with both passwords. A reply with an OK code and a true flag closes the
 * current activity and shows a success toast. Any other reply shows the server description, and a
 * network failure shows a generic error. Each resume opens the keyboard on the old-password field
 * after one second.
 */
package cn.wl01.goods.module.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.UpdatePwdRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.KeyBoardUtils;
import cn.wl01.goods.cm.widget.PassWordEditText;

public class UpPwdActivity extends BaseActivity {
	private TextView tv_title_bar_title, tv_title_bar_cancel;
	private PassWordEditText txt_oldpassword, txt_newpassword;
	private Button btn_confirm;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			// Closes whichever activity IActivityManager reports as current, not necessarily this
			// instance.
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.btn_confirm: {
			String password = txt_oldpassword.getText().toString();
			String newPassword = txt_newpassword.getText().toString();
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newPassword)) {
				// Length counts every character without trimming; 7 characters are rejected and 8
				// are accepted.
				if (newPassword.length() < 8) {
					showToastShort(getString(R.string.uppwd_new_password));
				} else if (password.equals(newPassword)) {
					showToastShort(getString(R.string.uppwd_error_same_password));
				} else {
					String userId = myuser.getUserInfo().getUserId() + "";
					UpdatePwdRequest request = new UpdatePwdRequest(userId, password, newPassword);
					ClientAPI.requestAPIServer(this, request.getMap(), new UpdRequestCallback());
				}
			} else
				showToastShort(getString(R.string.pwd_empty));
			break;
		}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Handler handler = new Handler();
		// Each resume posts a new delayed task, so the keyboard opens 1000 ms after the screen
		// returns to the foreground.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KeyBoardUtils.openKeybord(txt_oldpassword, UpPwdActivity.this);
			}
		}, 1000);
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_up_pwd);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		txt_oldpassword = (PassWordEditText) findViewById(R.id.txt_oldpassword);
		txt_newpassword = (PassWordEditText) findViewById(R.id.txt_newpassword);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void initData() {
		tv_title_bar_title.setText(R.string.uppwd_title);
		tv_title_bar_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	class UpdRequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {
		@Override
		public void onStart() {
			popDialog.show(IActivityManager.getCurrentAct());
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			// The progress dialog is hidden here and again in onFinish.
			popDialog.hide();
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				BooleanObject isOk = GsonUtils.fromJson(res.getData(), BooleanObject.class);
				if (isOk.getFlag()) {
					iActManage.finishActivity(IActivityManager.getCurrentAct());
					showToastShort(getString(R.string.uppwd_success_password));
					return;
				}
			}
			// Reached both when the flag or code check fails and when the server answers false.
			showToastLong(res.getDescription());
		}

		@Override
		public void onFailure(int code, String msg) {
			// The message passed in is ignored, and the fixed network error string is shown
			// instead.
			showToastShort(getString(R.string.net_operation_error));
		}
	}
}
