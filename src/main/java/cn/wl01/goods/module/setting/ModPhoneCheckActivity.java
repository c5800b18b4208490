/*
 * Lets the signed-in user prove they still own their current phone number by SMS code before the
 * phone-change screen opens. The get-code button sends a send request for the user id. A positive
 * reply starts a 120-second countdown that keeps the button disabled. The next button, enabled
 * only while the code field is non-blank, checks the code locally and then asks the server to
 * verify it. On a positive answer this screen closes and ModPhoneActivity opens. Both requests
 * share RequestCallBack, tagged with a request kind that handlerMsg switches on, and while the
 * screen is resumed an SMS receiver copies incoming message text into the code field.
 */
package cn.wl01.goods.module.setting;

import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.SmsCodeCheck;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.SMSCodeCheckRequest;
import cn.wl01.goods.base.http.request.SMSCodeSendRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.TimerUtil;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;
import cn.wl01.goods.system.receiver.SmsReciver;

public class ModPhoneCheckActivity extends BaseActivity implements TextChangedListener {
	private LinearLayout ll_old_phone_bezhu;
	private TextView txt_validate_phone, tv_title_bar_title;
	private ClearEditText txt_register_validate_smscode, cedt_validate_phone;
	private TextView btn_get_smscode;
	private Button btn_register_next, tv_title_bar_cancel;
	/**
	 * Created in initData only when a user exists, and started in handlerMsg only after the server
	 * confirms a code was sent.
	 */
	private MyTimerUtil timer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_smscode:
			sendSMSCode();
			break;
		case R.id.btn_register_next: {
			String smscode = txt_register_validate_smscode.getText().toString();
			// checkCode already shows the error toast, so a rejected code simply sends no request.
			if (checkCode(smscode)) {
				checkSMSCode(smscode);
			}
			break;
		}

		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		default:
			break;
		}
	}

	private void checkSMSCode(String smscode) {
		SMSCodeCheckRequest.SMSCheckModPhoneOldRequest req = new SMSCodeCheckRequest.SMSCheckModPhoneOldRequest(
				myuser.getUserInfo().getUserId() + "", smscode);
		// The VERIFYDRIREGEDITCODE_OLD tag makes handlerMsg treat the reply as a verification
		// result rather than a send result.
		ClientAPI.requestAPIServer(this, req.getMap(), new RequestCallBack(VERIFYDRIREGEDITCODE_OLD));
	}

	/**
	 * Tags handed to RequestCallBack and matched in handlerMsg; the two values must stay distinct
	 * or replies would be handled as the wrong request.
	 */
	private final int SENDDRIREGEDITCODE_OLD = 1;
	private final int VERIFYDRIREGEDITCODE_OLD = 2;

	private void sendSMSCode() {
		SMSCodeSendRequest.SMSSendModPhoneOldRequest request = new SMSCodeSendRequest.SMSSendModPhoneOldRequest(
				myuser.getUserInfo().getUserId() + "");
		ClientAPI.requestAPIServer(this, request.getMap(), new RequestCallBack(SENDDRIREGEDITCODE_OLD));
	}

	private boolean checkCode(String smscode) {
		boolean isCheckPassed = true;
		int result = SmsCodeCheck.check(smscode);
		// Only a result of 0 passes; any other value from SmsCodeCheck.check rejects the code
		// before any network call.
		if (result != 0) {
			showToastShort(getString(R.string.register_valphone_smscode_error));
			isCheckPassed = false;
		}
		return isCheckPassed;
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mod_phone);

	}

	@Override
	public void initUI() {
		txt_validate_phone = (TextView) findViewById(R.id.txt_validate_phone);
		txt_register_validate_smscode = (ClearEditText) findViewById(R.id.txt_register_validate_smscode);
		cedt_validate_phone = (ClearEditText) findViewById(R.id.cedt_validate_phone);
		btn_get_smscode = (TextView) findViewById(R.id.btn_get_smscode);
		btn_register_next = (Button) findViewById(R.id.btn_register_next);
		ll_old_phone_bezhu = (LinearLayout) findViewById(R.id.ll_old_phone_bezhu);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (Button) findViewById(R.id.tv_title_bar_cancel);
		btn_get_smscode.setOnClickListener(this);
		btn_register_next.setOnClickListener(this);
		tv_title_bar_title.setText("修改注册手机");
		tv_title_bar_cancel.setOnClickListener(this);
		txt_register_validate_smscode.setTextChangedListener(this);

	}

	@Override
	public void initData() {
		// Without a user the screen asks for login and closes at once, so timer stays null, which
		// onDestroy allows for.
		if (myuser == null) {
			needLogin();
			finish();
		} else {
			// 120000 ms total with 1000 ms steps gives a countdown of about 120 ticks, one per
			// second.
			timer = new MyTimerUtil(120000, 1000);
			// Stays disabled until onTextChanged sees a non-blank code.
			btn_register_next.setEnabled(false);
			txt_register_validate_smscode.setTextChangedListener(this);
			// The mobile number is masked with "****" between positions 3 and 7 by
			// StringUtils.replaceString before it is displayed.
			String phone = StringUtils.replaceString(myuser.getUserInfo().getUserMobile(), "****", 3, 7);
			txt_validate_phone.setText(phone);
			setKeFuText();
		}
	}

	private void setKeFuText() {
		TextView tv_register_agreement_link = (TextView) this.findViewById(R.id.tv_kefu_phone);
		SpannableString ss = new SpannableString(tv_register_agreement_link.getText().toString());
		// The bold style and the tel link below cover the same characters 15 to 27 of the layout
		// text, so that text must be at least 27 characters long or setSpan throws.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		URLSpan urlSpan = new URLSpan("tel:4000000000");
		ss.setSpan(urlSpan, 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_register_agreement_link.setText(ss);
		// LinkMovementMethod is what makes the URLSpan respond to taps; without it the link text
		// would only be styled.
		tv_register_agreement_link.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onTextChanged(int viewId) {
		// Trimming makes a whitespace-only entry count as empty, so it keeps the next button
		// disabled.
		boolean enabled = !TextUtils.isEmpty(txt_register_validate_smscode.getText().toString().trim());
		btn_register_next.setEnabled(enabled);
	}

	private void initListener() {
		// The null check prevents a second registration. onStop resets the field to null, so each
		// resume after a stop registers a fresh receiver.
		if (mSmsReciver == null) {
			mSmsReciver = new SmsReciver();
			IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mSmsReciver, intentFilter);
			mSmsReciver.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
				@Override
				public void onReceived(String message) {
					txt_register_validate_smscode.setText(message);
				}
			});
		}
	}

	private SmsReciver mSmsReciver;

	@Override
	protected void onResume() {
		super.onResume();
		initListener();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mSmsReciver != null) {
			// Pairs with the registration in initListener; nulling the field lets the next
			// onResume register again.
			unregisterReceiver(mSmsReciver);
			mSmsReciver = null;
		}
	}

	@Override
	protected void onDestroy() {
		// timer is null when the screen closed at once for want of a user.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	class RequestCallBack implements ClientAPIAbstract.MyHttpRequestCallback {
		/**
		 * The request tag this callback was built with, passed unchanged to handlerMsg.
		 */
		private int statue;

		public RequestCallBack(int statue) {
			this.statue = statue;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// Only a true flag together with an OK code reaches handlerMsg; any other reply shows
			// the server description, or nothing when that description is null.
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				handlerMsg(res.getData(), statue);
			} else if (res.getDescription() != null) {
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}

		@Override
		public void onFinish() {
		}

	}

	public void handlerMsg(String data, int statue) {
		switch (statue) {
		case VERIFYDRIREGEDITCODE_OLD: {
			BooleanObject bobject = GsonUtils.fromJson(data, BooleanObject.class);
			// A false flag means the server rejected the code, so the user stays here and can
			// retry.
			if (bobject.getFlag()) {
				iActManage.finishActivity(this);
				startActivity(ModPhoneActivity.class);
			} else {
				showToastLong(getString(R.string.register_valphone_smscode_error));
			}
			break;
		}
		case SENDDRIREGEDITCODE_OLD:
			BooleanObject bobject = GsonUtils.fromJson(data, BooleanObject.class);
			if (bobject.getFlag()) {
				showToastLong(getString(R.string.register_sms_sucess));
				// The countdown starts only after a confirmed send, so a failed send leaves the
				// button ready for another try.
				timer.start();
			} else {
				showToastLong(getString(R.string.sms_number_send_error));
			}
			break;
		}
	}

	private class MyTimerUtil extends TimerUtil {
		public MyTimerUtil(long totalTime, long downValue) {
			super(totalTime, downValue);
		}

		@Override
		public void onTick(long remain) {
			btn_get_smscode.setEnabled(false); // 倒计时提示重新获取验证码
			// The {count} placeholder gets whole seconds through integer division; for example,
			// remain 59500 shows 59.
			btn_get_smscode.setText(getString(R.string.register_get_smcode_again).replace("{count}", (remain / 1000) + ""));
		}

		@Override
		public void onFinish() {
			// Restores the original label and re-enables the button once the 120 seconds run out.
			btn_get_smscode.setText(R.string.register_get_smscode);
			btn_get_smscode.setEnabled(true); // 倒计时结束 让方法获取验证码可用
		}
	}

}
