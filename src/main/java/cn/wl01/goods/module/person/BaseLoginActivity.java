/*
 * Shared login screen. Subclasses supply the layout and how the user name is read, while this
 * class validates input, sends the login request and handles the reply. On success it stores the
 * user info and user name, sets Constant.PUBLISH_PRE from the user id, starts KeyService and then
 * moves to the home screen two seconds later.
 */
package cn.wl01.goods.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.widget.PassWordEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;
import cn.wl01.goods.system.services.KeyService;

public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener, TextChangedListener {

	/**
	 * Protected so that subclasses can reach the password field.
	 */
	protected PassWordEditText pwedt_password;

	private Button btn_login;

	private TextView tv_getPassword;

	/**
	 * Kept in a field so that onSuccess saves the same name that was sent, even if the field has
	 * changed since.
	 */
	private String userName;

	protected View bn_back;

	@Override
	public void initUI() {
		pwedt_password = (PassWordEditText) findViewById(R.id.pwedt_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		pwedt_password.setTextChangedListener(this);
		tv_getPassword = (TextView) findViewById(R.id.tv_getPassword);
		tv_getPassword.setOnClickListener(this);
		bn_back = findViewById(R.id.bn_back);
		bn_back.setOnClickListener(this);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden back button takes no layout space.
	 */
	protected void setBtnBackStatus(boolean visble) {
		bn_back.setVisibility(visble ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_back:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.btn_login:
			// The subclass decides whether the name is trimmed. The base class only rejects an
			// empty result.
			userName = getLoginUserName();
			String password = pwedt_password.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				showToastLong(getString(R.string.account_empty));
				break;
			}
			if (TextUtils.isEmpty(password)) {
				showToastLong(getString(R.string.pwd_empty));
				break;
			}
			// Empty name or password stops here with a toast, before the dialog or the request is
			// started.
			popDialog.show(act, 1);
			// The button stays disabled until onFinish of a failed login, which blocks duplicate login
			// requests; after a successful one it stays disabled until this screen closes.
			btn_login.setEnabled(false);
			MyRequest.UserLogin reuqest = new MyRequest.UserLogin(userName, password);
			requestAPIServer(reuqest, new LoginHttpRequestCallback());
			break;
		case R.id.tv_getPassword:
			startActivity(GetPwdActivity.class);
			break;
		// These ids only take effect if a subclass registers this activity as their click
		// listener.
		case R.id.btn_jump:
			startActivity(LoginNoAccountActivity.class, new Bundle());
			break;
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		default:
			break;
		}

	}

	/**
	 * Subclasses return the name to log in with. An empty string makes onClick reject the login.
	 */
	public abstract String getLoginUserName();

	class LoginHttpRequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private boolean loggedIn;// set on success: the delayed move to Home must not race a second login

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {
			// After a failed or rejected login, loggedIn is false, so the button is enabled again
			// for a retry.
			btn_login.setEnabled(!loggedIn);
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			try {
				BaseResponse userResponse = new BaseResponse(response);
				// A false flag means the server rejected the login, and its description is shown
				// as a toast.
				if (userResponse.getFlag()) {
					// 更新用户信息
					final UserInfo info = userResponse.getObj(UserInfo.class);
					MyUserManager.getInstance(BaseLoginActivity.this).setLoginUserInfo(info);
					kvUser.saveUserName(userName);
					// The key is built from the user id. For example, user id 42 gives
					// "publish_pre42".
					Constant.PUBLISH_PRE = "publish_pre" + info.getUserId();
					startService(new Intent(BaseLoginActivity.this, KeyService.class));
					loggedIn = true;
					// The delay lets the other steps run before the screen changes, and the
					// finishing step closes whichever activity is current at that moment.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showToastShort("登录成功");
							startActivity(HomeActivity.class);
							iActManage.finishActivity(IActivityManager.getCurrentAct());
						}
					}, 2000);
				} else {
					showToastLong(userResponse.getDescription());
				}
			} catch (Exception e) {
				showToastLong("Exception" + e.getMessage());
			}

		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}
	}

}
