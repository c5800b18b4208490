/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, and
 * submits that code for server verification before moving on to RegFormActivity. Both server calls
 * share the ConnectServer callback class, and its call tag (0 to send, 1 to check) picks the
 * success branch. A 120-second MyTimerUtil locks the send button once a code has been sent. An
 * SmsReciver registered between onResume and onStop copies incoming messages into the code field.
 * The typed phone number is kept in SavaFillMsgDao under the regist_pre_ prefix, so it survives
 * leaving the screen.
 */
package cn.wl01.goods.module.person;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.engine.PhoneCheck;
import cn.wl01.goods.base.engine.SmsCodeCheck;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.SMSCodeCheckRequest;
import cn.wl01.goods.base.http.request.SMSCodeSendRequest;
import cn.wl01.goods.cm.util.ActivitysUtil.FormatPhoneEditText;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.KeyBoardUtils;
import cn.wl01.goods.cm.util.TimerUtil;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;
import cn.wl01.goods.module.setting.AgreementActivity;
import cn.wl01.goods.system.receiver.SmsReciver;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements
		TextChangedListener {
	private ClearEditText txt_register_validate_phone;
	private ClearEditText txt_register_validate_smscode;
	private Button btn_register_next;
	private TextView btn_get_smscode;
	private TextView tv_title_bar_title;
	private Button tv_title_bar_cancel;

	@Override
	public void onClick(View v) {
		// The phone number is read once per click, before the switch, so the send branch and the
		// next branch both validate the same value.
		String phone = FormatPhoneEditText
				.getText(txt_register_validate_phone);
		switch (v.getId()) {
		// 发短信
		case R.id.btn_get_smscode:
			if (checkPhone(phone)) {
				sendSMSCode(phone);
			}
			break;
		// 下一步
		case R.id.btn_register_next:
			if (checkPhone(phone)) {
				String smscode = txt_register_validate_smscode.getText()
						.toString();
				// The local checks run first, phone then code, and each failure shows its own
				// toast; the server check starts only when both pass.
				if (checkCode(smscode)) {
					checkSMSCode(phone, smscode);
				}
			}
			break;
		case R.id.tv_title_bar_cancel:
			// Cancel stores the current phone number before finishing, so getSaveData can refill
			// it the next time the screen opens.
			saveData();
			iActManage.finishActivity(this);
			break;
		case R.id.tv_register_agreement_link:
			startActivity(AgreementActivity.class);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key also saves the phone number, then lets BaseActivity handle the key as
			// usual.
			saveData();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 发送验证码
	 */
	private void sendSMSCode(String phone) {
		SMSCodeSendRequest.SMSSendRegistRequest request = new SMSCodeSendRequest.SMSSendRegistRequest(
				phone);
		// Tag 0 makes ConnectServer start the resend countdown on success instead of moving on to
		// the form.
		ClientAPI.requestAPIServer(RegisterActivity.this, request.getMap(),
				new ConnectServer(0));
	}

	/**
	 * 验证验证码是否有效 callTag 1
	 */
	private void checkSMSCode(String phone, String scode) {
		SMSCodeCheckRequest.SMSCheckRegistRequest request = new SMSCodeCheckRequest.SMSCheckRegistRequest(phone, scode);
		// Tag 1 sends the phone and code together; on a positive answer ConnectServer saves the
		// phone and opens RegFormActivity.
		ClientAPI.requestAPIServer(RegisterActivity.this, request.getMap(),
				new ConnectServer(1));
	}

	/**
	 * 验证手机号是否正確
	 */
	private boolean checkPhone(String phone) {
		boolean isCheckPassed = false;
		// PhoneCheck results 1 and 2 each show their own message and fail the check; every other
		// result passes.
		int result = PhoneCheck.check(phone);
		switch (result) {
		case 1:
			showToastShort(getString(R.string.register_phone_validate));
			break;
		case 2:
			showToastShort(getString(R.string.register_dlg_tishi_msg_mobile_wrong));
			break;
		default:
			isCheckPassed = true;
			break;
		}
		return isCheckPassed;
	}

	private boolean checkCode(String smscode) {
		boolean isCheckPassed = false;
		// Any non-zero result from SmsCodeCheck fails the check, with one shared message.
		int result = SmsCodeCheck.check(smscode);
		if (result != 0) {
			showToastShort(getString(R.string.register_valphone_smscode_error));
		} else {
			isCheckPassed = true;
		}

		return isCheckPassed;
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initUI() {
		txt_register_validate_phone = (ClearEditText) findViewById(R.id.txt_register_validate_phone);
		txt_register_validate_smscode = (ClearEditText) findViewById(R.id.txt_register_validate_smscode);
		btn_get_smscode = (TextView) findViewById(R.id.btn_get_smscode);
		btn_register_next = (Button) findViewById(R.id.btn_register_next);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (Button) findViewById(R.id.tv_title_bar_cancel);
		btn_get_smscode.setOnClickListener(this);
		btn_register_next.setOnClickListener(this);
		tv_title_bar_title.setText(getString(R.string.register_title));
		tv_title_bar_cancel.setOnClickListener(this);
		findViewById(R.id.tv_register_agreement_link).setOnClickListener(this);
	}

	/**
	 * Prefix key for this screen's saved fields in SavaFillMsgDao; saveData and getSaveData must
	 * both use it.
	 */
	private final String CARNOREGIST = "regist_pre_";
	private SavaFillMsgDao sdbObject;

	@Override
	public void initData() {
		sdbObject = new SavaFillMsgDao(mApplication);
		getSaveData();
		// 120000 ms in steps of 1000 ms gives a two-minute countdown that updates once a second.
		// It only starts after the server confirms that a code was sent.
		timer = new MyTimerUtil(120000, 1000);
		// Next stays disabled until onTextChanged sees that both fields are non-empty.
		btn_register_next.setEnabled(false);
		txt_register_validate_smscode.setTextChangedListener(this);
		txt_register_validate_phone.setTextChangedListener(this);
	}

	private SmsReciver mSmsReciver;

	private void initListener() {
		if (mSmsReciver == null) {

			mSmsReciver = new SmsReciver();
			// The filter listens for SMS_RECEIVED at the highest priority; the null check above
			// keeps repeated onResume calls from registering a second receiver.
			IntentFilter intentFilter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			intentFilter.setPriority(Integer.MAX_VALUE);

			registerReceiver(mSmsReciver, intentFilter);

			mSmsReciver
					.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
						public void onReceived(String message) {
							// 将验证码设置到UI
							txt_register_validate_smscode.setText(message);
						}
					});
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered again on every resume, because onStop unregisters it and
		// clears the field.
		initListener();
		Handler mhandler = new Handler();
		// After 1000 ms the keyboard is opened on the phone field, for whatever activity
		// IActivityManager reports as current at that moment.
		mhandler.postDelayed(new Runnable() {
			public void run() {
				KeyBoardUtils.openKeybord(txt_register_validate_phone,
						IActivityManager.getCurrentAct());
			}

		}, 1000L);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != mSmsReciver) {
			// Nulling the field lets the next initListener call create and register a fresh
			// receiver.
			unregisterReceiver(mSmsReciver);
			mSmsReciver = null;

		}
	}

	@Override
	protected void onDestroy() {
		// The timer is created in initData; cancelling it here stops pending ticks from touching
		// the button after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	private void saveData() {
		sdbObject.save(CARNOREGIST, "contact_mobile",
				FormatPhoneEditText.getText(txt_register_validate_phone));
	}

	private void getSaveData() {
		HashMap<String, String> map = sdbObject.getWidgetValue(CARNOREGIST);
		// An empty map means nothing was saved, so the field is left as it is. Otherwise the
		// stored number is restored and reformatted.
		if (map.size() != 0) {
			txt_register_validate_phone.setText(map.get("contact_mobile"));
			FormatPhoneEditText.setPhoneEditText(txt_register_validate_phone);
		}
	}

	@Override
	public void onTextChanged(int viewId) {
		switch (viewId) {
		case R.id.txt_register_validate_phone:
			FormatPhoneEditText.setPhoneEditText(txt_register_validate_phone);
			break;
		case R.id.txt_register_validate_smscode:

			break;

		}
		// Both fields are trimmed, so input made only of spaces keeps Next disabled.
		boolean btFlag = !TextUtils.isEmpty(txt_register_validate_phone
				.getText().toString().trim())
				&& !TextUtils.isEmpty(txt_register_validate_smscode.getText()
						.toString().trim());
		btn_register_next.setEnabled(btFlag);
	}

	/**
	 * 判定倒計時
	 * 
	 */
	private class MyTimerUtil extends TimerUtil {

		public MyTimerUtil(long totalTime, long downValue) {
			super(totalTime, downValue);
		}

		@Override
		public void onTick(long remain) {
			btn_get_smscode.setEnabled(false);
			// remain/1000 is integer division, so 59500 ms left shows as 59; that number replaces
			// the {count} placeholder in the resend text.
			btn_get_smscode.setText(getString(R.string.register_get_smcode_again).replace("{count}", remain/1000+""));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the text resets and the button can be tapped again to
			// request another code.
			btn_get_smscode.setText(R.string.register_get_smscode);
			btn_get_smscode.setEnabled(true);
		}
	}

	/**
	 * These constants are matched against ConnectServer.call_tag. Only REG_STATUS is compared
	 * directly; any other tag takes the check branch.
	 */
	private final int REG_STATUS = 0;
	private final int CHECK_STATUS = 1;
	private MyTimerUtil timer;

	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		int call_tag = 0;

		public ConnectServer(int call) {
			this.call_tag = call;
		}

		@Override
		public void onStart() {
			popDialog.show(RegisterActivity.this);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(String response) {
			popDialog.hide();
			BaseResponse res = new BaseResponse(response);
			// Only a response whose flag is set and whose code is HttpStatus.OK is parsed as a
			// BooleanObject. Anything else goes straight to the description toast at the end.
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				BooleanObject bObject = GsonUtils.fromJson(res.getData(),
						BooleanObject.class);
				if (call_tag == REG_STATUS) {
					if (bObject.getFlag()) {
						showToastShort(getString(R.string.register_sms_sucess));
						// Starting the timer and returning skips the trailing toast. A false flag
						// for tag 0 shows the send-error toast and then still reaches the
						// description toast.
						timer.start();
						return;
					} else {
						showToastShort(getString(R.string.sms_number_send_error));
					}
				} else {
					if (bObject.getFlag()) {
						saveData();// 验证码校验成功后保存手机号。

						// Returning after opening RegFormActivity skips the description toast. A
						// false flag for tag 1 shows only the description.
						startActivity(RegFormActivity.class);
						return;
					}
				}
			}
			showToastShort(res.getDescription());

		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			// onFinish is empty, so the loading dialog has to be hidden separately in onSuccess
			// and here.
			popDialog.hide();
		}
	}
}
