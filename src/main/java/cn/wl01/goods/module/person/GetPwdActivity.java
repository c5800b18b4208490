/*
 * First step of password recovery. The user enters a user name, and the server is asked to send an
 * SMS code for it. The response data is read as a string map. When it holds an 11-character mobile
 * number, the name and number are passed on to ModValidateActivity; otherwise a user-not-found
 * toast is shown.
 */
package cn.wl01.goods.module.person;

import java.util.Map;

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
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;

public class GetPwdActivity extends BaseActivity implements TextChangedListener {

	private TextView tv_title_bar_title; // 标题栏标题
	private TextView tv_title_bar_cancel;
	private ClearEditText tv_lastusername;
	private Button btn_next;
	/**
	 * Kept so that the success callback forwards the same name that was submitted.
	 */
	private String name;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_get_pwd);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_lastusername = (ClearEditText) findViewById(R.id.tv_lastusername);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	public void initData() {
		tv_title_bar_title.setText("找回密码");
		// Click handling comes through the inherited onClick, which this class overrides.
		tv_title_bar_cancel.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_next.setText("下一步");
		// Typing drives onTextChanged, which keeps the next button in step with whether the field
		// has text.
		tv_lastusername.setTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Surrounding spaces are trimmed, so a name of only spaces counts as empty.
			name = tv_lastusername.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToastShort(getString(R.string.account_empty));
			} else {
				next(name);
			}
			break;
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		default:
			break;
		}

	}

	private void next(String name) {
		MyRequest.SendSmsCode request = new MyRequest.SendSmsCode(name);
		requestAPIServer(request, new RequestCallback());
	}

	/**
	 * Enables the next button only while the trimmed text is non-empty. For example, "  " leaves
	 * it disabled.
	 */
	@Override
	public void onTextChanged(int viewId) {
		if (!TextUtils.isEmpty(tv_lastusername.getText().toString().trim())) {
			btn_next.setEnabled(true);
		} else {
			btn_next.setEnabled(false);
		}
	}

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		@Override
		public void onStart() {
			// The button is disabled while the request runs, so a second SMS request cannot be
			// started.
			popDialog.show(IActivityManager.getCurrentAct());
			btn_next.setEnabled(false);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()) {
				// The mobile number is read from the "mobile" key of the response data.
				Map<String, String> map = GsonUtils.fromJsonMap(res.getData(), String.class);
				String mobile = map.get("mobile");
				// Only the length is checked: an 11-character value passes, while a 10-character
				// or empty one is treated as an unknown user.
				if (!StringUtils.isEmpty(mobile) && mobile.length() == 11) {
					Bundle b = new Bundle();
					b.putString("userName", name);
					b.putString("mobile", mobile);
					startActivity(ModValidateActivity.class, b);
				} else {
					showToastShort("用户名不存在");
				}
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
			// The button is enabled again whatever the outcome, even if the field has since been
			// cleared.
			btn_next.setEnabled(true);
		}
	}

}
