/*
 * Drives the SMS verification step: it shows the masked mobile number, starts a 60-second resend
 * countdown and registers an SMS receiver that fills the code field. The countdown text view, once
 * re-enabled, opens a resend dialog. Submitting checks the code's format locally, then sends it to
 * the server. Server replies come back through RequestCallback, whose status value tells
 * handlerMsg whether a code was re-sent (restart the countdown) or accepted (open ResetPwdActivity
 * with the same userName and mobile). One CustomDialog and one timer are shared by every path, and
 * onDestroy releases both the timer and the receiver.
 */
package cn.wl01.goods.module.person;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.util.TimerUtil;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.dialog.CustomDialog;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;
import cn.wl01.goods.system.receiver.SmsReciver;

public class ModValidateActivity extends BaseActivity implements TextChangedListener{

	/**
	 * Dialog kinds for createDialog; each picks a title, a message and a button layout.
	 */
	private final int NUMBER_ERROR = 1;
	private final int NUMBER_TIMEOUT_ERROR = 2;
	private final int NET_TIMEOUT_ERROR = 3;
	private final int TITLE_CANCEL = 4;
	private final int SMS_RECEIVER = 5;
	
	/***
	 * 标题title
	 */
	private TextView tv_title_bar_title;
	/***
	 * 标题左按钮
	 */
	private TextView tv_title_bar_cancel;
	/***
	 * 显示内容
	 */
	private TextView tv_register_content;
	/***
	 * 显示手机号
	 */
	private TextView tv_register_phone;
	/***
	 * 验证码
	 */
	private ClearEditText miet_register_validate;
	/***
	 * 倒计时
	 */
	private TextView tv_register_time;
	/***
	 * 提交按钮
	 */
	private Button btn_register_login;
	
	/**
	 * Created in initData and restarted by handlerMsg after a successful resend, so it must exist
	 * before any server reply arrives.
	 */
	private MyTimerUtil timer;
	/**
	 * Created lazily and reused for every dialog kind, so only one dialog is ever on screen.
	 */
	private CustomDialog mDialog;

	/***
	 * 获取短信
	 */
	private final int GETPWD_STATUS = 0;
	/***
	 * 验证短信
	 */
	private final int CHECK_STATUS = 1;
	
	/**
	 * Read from the launching intent's "userName" extra and sent with both server requests.
	 */
	private String name;
	
	/**
	 * Read from the launching intent's "mobile" extra; shown masked here and passed on unmasked to
	 * the next screen.
	 */
	private String mobile;
	
	/**
	 * Created and registered once by initListener; onDestroy unregisters it.
	 */
	private SmsReciver mSmsReciver;
	
	/**
	 * Clicks on the countdown text, the submit button and the title cancel all open a dialog or
	 * make a request; any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_register_time:
				createDialog(SMS_RECEIVER);
				break;
			case R.id.btn_register_login:
				String smsCode = miet_register_validate.getText().toString().trim();
				// A code that StringUtils.isNumber rejects for length 4 never reaches the server
				// and only shows the NUMBER_ERROR dialog.
				if(!StringUtils.isNumber(smsCode, 4)){//校验验证码格式
					createDialog(NUMBER_ERROR);
				}else{
					checkValidateCode(smsCode);
				}
				break;
			case R.id.tv_title_bar_cancel:
				createDialog(TITLE_CANCEL);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called by the code field on every edit, so the submit button stays enabled only while the
	 * trimmed text is non-empty.
	 */
	@Override
	public void onTextChanged(int viewId) {
		boolean enabled = !TextUtils.isEmpty(miet_register_validate.getText().toString().trim());
		btn_register_login.setEnabled(enabled);
	}
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_sms);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (Button) findViewById(R.id.tv_title_bar_cancel);
		tv_register_content = (TextView) findViewById(R.id.tv_register_content);
		tv_register_phone = (TextView) findViewById(R.id.tv_register_phone);
		miet_register_validate = (ClearEditText) findViewById(R.id.miet_register_validate);
		tv_register_time = (TextView) findViewById(R.id.tv_register_time);
		btn_register_login = (Button) findViewById(R.id.btn_register_login);
		// Starts disabled because the code field is empty until the user types or an SMS fills it.
		btn_register_login.setEnabled(false);
	}

	/**
	 * Must run after initUI, since every view field it touches is looked up there.
	 */
	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		if(bdata != null){
			name = bdata.getString("userName");
			mobile = bdata.getString("mobile");
		}
		
		tv_title_bar_title.setText(R.string.register_sms_title);
		
		//设置显示内容
		tv_register_content.setText(StringUtils.getHighLightText(getString(R.string.register_sms_content), 
				Color.RED, 6,11));
		
		// Masks the characters at indexes 3 to 6, e.g. "12345678901" becomes "123****8901"; a
		// missing or too short mobile shows an empty string.
		String phone = replaceString(mobile, "****",3,7);
		tv_register_phone.setText(phone);
		
		//开始短信倒计时
		timer = new MyTimerUtil(60000, 1000);
		timer.start();
		
		tv_title_bar_cancel.setOnClickListener(this);
		btn_register_login.setOnClickListener(this);
		tv_register_time.setOnClickListener(this);
		
		// Registers the SMS receiver last, after the views and the timer it relies on are set up.
		initListener();
	}

	/**
	 * Keeps source[0, startIndex), inserts rstr, then appends source[end, length); an empty source
	 * or out-of-range indexes give "".
	 */
	private String replaceString(String source,String rstr,int startIndex,int end){
		if(TextUtils.isEmpty(source)){
			return "";
		}
		
		// startIndex must be a valid index and end at most the length; otherwise substring would
		// throw.
		if(startIndex > source.length() - 1 || end > source.length()){
			log.e("截取手机号码越界了");
			return "";
		}
		
		String preStr = source.substring(0, startIndex);
		String subStr = source.substring(end);
		return preStr + rstr + subStr;
	}
	
	/***
	 * 初始化监听
	 */
	private void initListener(){
		// The null check stops a second initData call from registering a second receiver.
		if(mSmsReciver == null){
			mSmsReciver = new SmsReciver();
			IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			// Uses the highest priority so this receiver is offered the incoming SMS before
			// lower-priority ones.
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mSmsReciver, intentFilter);
			mSmsReciver.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
				@Override
				public void onReceived(String message) {
					// Writes the text passed to the listener straight into the code field; the
					// user still has to press submit.
					miet_register_validate.setText(message);
				}
			});
		}
		
		miet_register_validate.setTextChangedListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// 停止倒计时，注销 initData 注册的短信监听
		timer.cancel();
		unregisterReceiver(mSmsReciver);
		super.onDestroy();
	}
	
	/***
	 * 提交服务器验证短信息
	 */
	private void checkValidateCode(String smsCode){
		// CHECK_STATUS tells the callback to treat success as a verified code.
		MyRequest.ValidateSmsCode request = new MyRequest.ValidateSmsCode(name,smsCode);
		requestAPIServer(request, new RequestCallback(CHECK_STATUS));
	}
	
	/***
	 * 直接获取短信息
	 */
	private void getSmsValidateCode(){
		// GETPWD_STATUS tells the callback to treat success as a resent code, which restarts the
		// countdown.
		MyRequest.SendSmsCode request = new MyRequest.SendSmsCode(name);
		requestAPIServer(request, new RequestCallback(GETPWD_STATUS));
	}
	
	/***
	 * 创建对话框
	 */
	private void createDialog(int error){
		// Dismisses the previous dialog before reconfiguring it, so the shared instance is reset
		// rather than stacked.
		if(mDialog == null){
			mDialog = new CustomDialog(this);
		}else{
			mDialog.dismiss();
		}
		switch (error) {
		case NUMBER_ERROR:
			mDialog.setTitle(R.string.validate_failed);
			mDialog.setMessage(R.string.number_error);
			mDialog.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
		case NUMBER_TIMEOUT_ERROR:
			mDialog.setTitle(R.string.validate_failed);
			mDialog.setMessage(R.string.number_timeout_error);
			// Two-button layout: the first listener goes with the left button and dismisses, the
			// second resends the code.
			mDialog.setButtonLeft(R.string.cancel);
			mDialog.setButtonRight(R.string.well);
			mDialog.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					getSmsValidateCode();
				}
			});
			break;
		case NET_TIMEOUT_ERROR:
			mDialog.setTitle(R.string.validate_failed);
			mDialog.setMessage(R.string.net_timeout_error);
			mDialog.setButtonCenter(R.string.know);
			mDialog.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
		case TITLE_CANCEL:
			mDialog.setTitle(R.string.hint);
			mDialog.setMessage(R.string.sms_failed);
			mDialog.setButtonLeft(R.string.well);
			mDialog.setButtonRight(R.string.watting);
			// Left button leaves the screen, right button keeps waiting for the SMS.
			mDialog.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					iActManage.finishActivity(ModValidateActivity.this);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
		case SMS_RECEIVER:
			mDialog.setTitle(R.string.hint);
			mDialog.setMessage(R.string.sms_failed);
			mDialog.setButtonLeft(R.string.resend);
			mDialog.setButtonRight(R.string.watting);
			mDialog.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					getSmsValidateCode();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
		mDialog.show();
	}
	
	/**
	 * Called only by RequestCallback.onSuccess when the server flag is true; json is the
	 * response's data part.
	 */
	public void handlerMsg(String json,int stauts) {
		switch (stauts) {
		case GETPWD_STATUS:
			Map<String,String> paramMap = GsonUtils.fromJsonMap(json, String.class);
			String resMobile = paramMap.get("mobile");
			// The countdown restarts only when the reply carries a non-empty mobile; otherwise
			// nothing is shown.
			if(!StringUtils.isEmpty(resMobile)){
				showToastShort(getString(R.string.register_sms_sucess));
				timer.start();
			}
			break;
		case CHECK_STATUS:
			// Forwards the same userName and mobile this screen received, so the next screen
			// targets the same account.
			Bundle b = new Bundle();
			b.putString("userName", name);
			b.putString("mobile", mobile);
			startActivity(ResetPwdActivity.class, b);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 倒计时
	 */
	private class MyTimerUtil extends TimerUtil {

		public MyTimerUtil(long totalTime, long downValue) {
			super(totalTime, downValue);
		}

		/**
		 * Disables the resend text each tick and shows whole seconds left, e.g. remain 42000 gives
		 * "42".
		 */
		@Override
		public void onTick(long remain) {
			tv_register_time.setEnabled(false);
			tv_register_time.setText(String.format(getString(R.string.register_sms_time),""+( remain/ 1000)));
		}

		/**
		 * Re-enables the resend text, which makes the SMS_RECEIVER dialog reachable again.
		 */
		@Override
		public void onFinish() {
			tv_register_time.setText(getString(R.string.sms_noreceived));
			tv_register_time.setEnabled(true);
		}
	}

	/**
	 * Created per request; status records which request it belongs to so onSuccess can route the
	 * reply.
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback{

		private int status;
		
		public RequestCallback(int status) {
			this.status = status;
		}
		
		/**
		 * The progress dialog shows on start and hides on finish, whatever the outcome.
		 */
		@Override
		public void onStart() {
			popDialog.show(ModValidateActivity.this);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			// A false flag shows the server's description instead of calling handlerMsg; transport
			// failures go to onFailure.
			BaseResponse res = new BaseResponse(response);
			if(res.getFlag()){
				handlerMsg(res.getData(),status);
			}else{
				showToastShort(res.getDescription());
			}	
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}
	}
}
