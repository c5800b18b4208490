/*
 * Lets a signed-in user change the account mobile number by confirming an SMS code sent to the new
 * number. The get-code button checks the number and asks the server to send a code; once the
 * server confirms, a 120-second countdown locks that button. The next button checks the number and
 * the code, then asks the server to verify them; on success the stored user info gets the new
 * number and the success screen opens. Each request carries a tag through RequestCallBack to
 * handlerMsg. An SMS receiver, live between onResume and onStop, fills in the code field.
 */
package cn.wl01.goods.module.setting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.engine.PhoneCheck;
import cn.wl01.goods.base.engine.SmsCodeCheck;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.SMSCodeCheckRequest;
import cn.wl01.goods.base.http.request.SMSCodeSendRequest;
import cn.wl01.goods.cm.util.ActivitysUtil;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.TimerUtil;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.listener.TextChangedListener;
import cn.wl01.goods.system.receiver.SmsReciver;

public class ModPhoneActivity extends BaseActivity implements TextChangedListener {

    /**
     * These tags are passed to RequestCallBack and matched in handlerMsg: 3 marks the send-code
     * request and 4 marks the code check that changes the number.
     */
    private final int SENDDRIREGEDITCODE_NEW = 3;
    private final int BINDBANKCARD = 4;

    private TextView txt_validate_phone;
    private ClearEditText txt_register_validate_smscode;
    private ClearEditText cedt_validate_phone;
    private TextView btn_get_smscode;
    private LinearLayout ll_old_phone_bezhu;
    private Button tv_title_bar_cancel;
    private TextView tv_title_bar_title;
    private Button btn_register_next;

    private MyTimerUtil timer;
    private SmsReciver mSmsReciver;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_smscode:
            String mobile = ActivitysUtil.FormatPhoneEditText.getText(cedt_validate_phone);
            // A number equal to the current account mobile is rejected before any request is made,
            // here and again for the next button.
            if (mobile.equals(myuser.getUserInfo().getUserMobile())) {
                showToastLong(getString(R.string.mod_phone_wrong_same));
                return;
            }
            if (checkPhone(mobile)) {
                sendSMSCode(mobile);
            }
            break;
        case R.id.btn_register_next:
            String smscode = txt_register_validate_smscode.getText().toString();
            mobile = ActivitysUtil.FormatPhoneEditText.getText(cedt_validate_phone);
            if (mobile.equals(myuser.getUserInfo().getUserMobile())) {
                showToastLong(getString(R.string.mod_phone_wrong_same));
                return;
            }
            // checkPhone runs first and short-circuits, so at most one toast appears, and the
            // server check is sent only when both checks pass.
            if (checkPhone(mobile) && checkCode(smscode)) {
                checkSMSCode(mobile, smscode);
            }
            break;
        case R.id.tv_title_bar_cancel:
            iActManage.finishActivity(this);
            break;
        default:
            break;
        }
    }

    private void checkSMSCode(String mobile, String smscode) {
        // The numeric user id becomes a string by concatenation, and the request goes out with tag
        // 4.
        SMSCodeCheckRequest.SMSCheckModPhoneNewRequest req = new SMSCodeCheckRequest.SMSCheckModPhoneNewRequest(myuser
                .getUserInfo().getUserId() + "", mobile, smscode);
        ClientAPI.requestAPIServer(this, req.getMap(), new RequestCallBack(BINDBANKCARD));
    }

    private void sendSMSCode(String mobile) {
        SMSCodeSendRequest.SMSSendModPhoneNewRequest request = new SMSCodeSendRequest.SMSSendModPhoneNewRequest(myuser.getUserInfo()
                .getUserId() + "", mobile);
        ClientAPI.requestAPIServer(this, request.getMap(), new RequestCallBack(SENDDRIREGEDITCODE_NEW));
    }

    /**
     * Any nonzero result from SmsCodeCheck counts as a bad code and shows one toast.
     */
    private boolean checkCode(String smscode) {
        boolean isCheckPassed = true;
        int result = SmsCodeCheck.check(smscode);
        if (result != 0) {
            showToastShort(getString(R.string.register_valphone_smscode_error));
            isCheckPassed = false;
        }
        return isCheckPassed;
    }

    private boolean checkPhone(String phone) {
        boolean isCheckPassed = false;
        // Result 1 means empty and 2 means a bad format, each with its own toast; every other
        // value passes.
        int result = PhoneCheck.check(phone);
        switch (result) {
        case 1:
            showToastShort(getString(R.string.register_phone_empty));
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
        tv_title_bar_title.setText(R.string.mod_phone_title);
        tv_title_bar_cancel.setOnClickListener(this);
        txt_register_validate_smscode.setTextChangedListener(this);
    }

    @Override
    public void initData() {
        // The countdown runs 120000 ms and ticks every 1000 ms, but it only starts from handlerMsg
        // after the server confirms a code was sent. The next button stays disabled until
        // onTextChanged sees both fields filled.
        timer = new MyTimerUtil(120000, 1000);
        btn_register_next.setEnabled(false);
        setNewPhone();
    }

    @Override
    public void onTextChanged(int viewId) {
        switch (viewId) {
        case R.id.cedt_validate_phone:
            // Only the phone field is reformatted; a change in the code field just leads to the
            // enable check below.
            ActivitysUtil.FormatPhoneEditText.setPhoneEditText(cedt_validate_phone);
            break;
        default:
            break;
        }
        // Both fields must be non-empty after trimming. For example, a filled phone field with a
        // code of only spaces keeps the button disabled.
        boolean enabled = !TextUtils.isEmpty(cedt_validate_phone.getText().toString().trim())
                && !TextUtils.isEmpty(txt_register_validate_smscode.getText().toString().trim());
        btn_register_next.setEnabled(enabled);
    }

    // Fills in the verification code from an incoming SMS
    private void initListener() {
        if (mSmsReciver == null) {
            mSmsReciver = new SmsReciver();
            // The null check stops onResume from registering a second receiver. The highest
            // priority places this receiver ahead of lower-priority ones for the SMS broadcast.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            intentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mSmsReciver, intentFilter);
            mSmsReciver.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
                @Override
                public void onReceived(String message) {
                    // The code SmsReciver reads off the message goes into the code field.
                    txt_register_validate_smscode.setText(message);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with onResume: the receiver is registered only while the screen is started,
        // and clearing the field lets the next onResume register it again.
        if (mSmsReciver != null) {
            unregisterReceiver(mSmsReciver);
            mSmsReciver = null;
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private class MyTimerUtil extends TimerUtil {
        public MyTimerUtil(long totalTime, long downValue) {
            super(totalTime, downValue);
        }

        @Override
        public void onTick(long remain) {
            // Each tick disables the button and shows the whole seconds left; for example, remain
            // 119000 puts 119 in place of {count}.
            btn_get_smscode.setEnabled(false);
            btn_get_smscode.setText(getString(R.string.register_get_smcode_again).replace("{count}", remain / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its original text back and is enabled for a
            // new request.
            btn_get_smscode.setText(R.string.register_get_smscode);
            btn_get_smscode.setEnabled(true);
        }
    }

    class RequestCallBack implements ClientAPIAbstract.MyHttpRequestCallback {

        /**
         * The tag is set at construction and passed unchanged to handlerMsg.
         */
        private int statue = 0;

        public RequestCallBack(int statue) {
            this.statue = statue;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            BaseResponse res = new BaseResponse(response);
            // Only a reply with its flag set and code HttpStatus.OK reaches handlerMsg. Any other
            // reply shows the server description, or nothing if the description is null.
            if (res.getFlag() && res.getCode() == HttpStatus.OK) {
                handlerMsg(res.getData(), statue);
            } else {
                if (res.getDescription() != null) {
                    showToastShort(res.getDescription());
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            // A transport failure shows the message that comes with the failure code.
            showToastShort(msg);
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Both tags parse the data as a BooleanObject, and its flag decides success. A successful send
     * starts the countdown, and a successful check commits the new number.
     */
    public void handlerMsg(String data, int statue) {
        BooleanObject bobject;
        switch (statue) {
        case SENDDRIREGEDITCODE_NEW:
            bobject = GsonUtils.fromJson(data, BooleanObject.class);
            if (bobject.getFlag()) {
                showToastLong(getString(R.string.register_sms_sucess));
                timer.start();
            } else {
                showToastLong(getString(R.string.sms_number_send_error));
            }
            break;
        case BINDBANKCARD:
            bobject = GsonUtils.fromJson(data, BooleanObject.class);
            if (bobject.getFlag()) {
                doBandSuceed();
            } else {
                showToastLong(getString(R.string.register_valphone_smscode_error));
            }
            break;
        }
    }

    private void doBandSuceed() {
        // The number is read from the field again at this point, so it is the field's content when
        // the reply arrives. It is saved through MyUserManager before this screen closes.
        myuser.getUserInfo().setUserMobile(ActivitysUtil.FormatPhoneEditText.getText(cedt_validate_phone));
        MyUserManager.getInstance(this).setUserInfo(myuser.getUserInfo());
        iActManage.finishActivity(this);
        startActivity(ModPhoneSuceedActivity.class);
    }

    /**
     * Puts the screen into new-number mode: the editable phone field shows, the old-number text
     * and its note are hidden, the code is cleared and the get-code button is reset. The phone
     * field's text listener is attached last, and from then on it drives onTextChanged.
     */
    private void setNewPhone() {
        cedt_validate_phone.setVisibility(View.VISIBLE);
        txt_validate_phone.setVisibility(View.GONE);
        ll_old_phone_bezhu.setVisibility(View.GONE);
        txt_register_validate_smscode.setText("");
        btn_get_smscode.setText(getString(R.string.register_get_smscode));
        btn_get_smscode.setEnabled(true);
        cedt_validate_phone.requestFocus();
        cedt_validate_phone.setTextChangedListener(this);
    }
}
