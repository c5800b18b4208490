/*
 * Collects a credit application: an amount, a use date chosen in a date-time dialog, and six
 * document checkboxes. These are sent as a ShipperIntentionYzr inside a RegistYZRRequest for the
 * user id passed in the intent. submitRequest validates in a fixed order (amount present, amount
 * between 1 and 500, date chosen) and shows the message for the first check that fails. A
 * successful reply clears all tracked activities and returns to HomeActivity.
 */
package cn.wl01.goods.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.ShipperIntentionYzr;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.RegistYZRRequest;
import cn.wl01.goods.cm.util.DateStyle;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimeListener;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimePicker;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 永信通申请
 * 
 */
public class YongXinTongActivity extends BaseActivity {
	private ClearEditText edt_amount;
	private CheckBox st_acceptExamine, st_yyzz, st_zzjgdm, st_swddj, st_fryxsf,
			st_sbndkjbb;
	private TextView tv_use_time;
	private SlideDateTimePicker timePicker;
	private long intent_id;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yxt_apply);
	}

	@Override
	public void initUI() {
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		tv_title_bar_title.setText(getString(R.string.yxt_apply_title));
		edt_amount = (ClearEditText) findViewById(R.id.edt_amount);
		// 设置为小数输入
		edt_amount.setXiaoShu();
		st_acceptExamine = (CheckBox) findViewById(R.id.st_acceptExamine);
		st_yyzz = (CheckBox) findViewById(R.id.st_yyzz);
		st_zzjgdm = (CheckBox) findViewById(R.id.st_zzjgdm);
		st_swddj = (CheckBox) findViewById(R.id.st_swddj);
		st_fryxsf = (CheckBox) findViewById(R.id.st_fryxsf);
		st_sbndkjbb = (CheckBox) findViewById(R.id.st_sbndkjbb);
		tv_use_time = (TextView) findViewById(R.id.tv_use_time);
		findViewById(R.id.rl_use_time).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	public Date getNextDay() {
		Date d = new Date();
		try {
			// Works in whole seconds: the current time is divided by 1000, one day of 86400
			// seconds is added, and the result is multiplied back, which drops the milliseconds.
			// For example, 1000500 ms becomes 87400000 ms.
			long myTime = (d.getTime() / 1000) + 60 * 60 * 24;
			d.setTime(myTime * 1000);
		} catch (Exception e) {
		}
		return d;
	}

	@Override
	public void initData() {
		Intent mintent = getIntent();
		if (mintent != null) {
			// Defaults to 0 when the intent carries no userId extra.
			intent_id = mintent.getLongExtra("userId", 0);
		}
		// The picker is built with today as its initial date and getNextDay as its minimum date.
		// Each picked value is delivered to DateTimeListener.
		timePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new DateTimeListener())
				.setInitialDate(new Date()).setMinDate(getNextDay())
				.setIs24HourTime(true).build();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_next:// 下一步提交
			submitRequest();
			break;
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		case R.id.rl_use_time:
			timePicker.show();
			break;
		}
	}

	/**
	 * 永信通申请
	 */
	private void submitRequest() {
		if (TextUtils.isEmpty(edt_amount.getText().toString())) {
			showToastLong(getString(R.string.register_yzr_empty_money));
		} else {
			// Parsing depends on setXiaoShu keeping the field to decimal text; the leading "0" reads
			// a bare "." as 0, below the minimum.
			double tnum = Double.parseDouble("0" + edt_amount.getText().toString());
			// The bounds are inclusive: 1 and 500 pass, while "0.5" (parsed as 0.5) and "500.01"
			// are both rejected.
			if (tnum < 1) {
				showToastLong(getString(R.string.register_yzr_wrong_money));
			} else if (tnum > 500) {
				showToastLong(getString(R.string.register_yzr_not_max));

			} else {
				if (TextUtils.isEmpty(tv_use_time.getText().toString())) {
					showToastLong(getString(R.string.register_yzr_wrong_time));
				} else {
					String useDate = tv_use_time.getText().toString();
					// The BigDecimal is built from the raw field text, not from the "0"-prefixed
					// string used for the range check.
					BigDecimal credit = new BigDecimal(edt_amount.getText()
							.toString());
					boolean acceptExamine = st_acceptExamine.isChecked();
					boolean yyzz = st_yyzz.isChecked();
					boolean zzjgdm = st_zzjgdm.isChecked();
					boolean swddj = st_swddj.isChecked();
					boolean fryxsf = st_fryxsf.isChecked();
					boolean sbndkjbb = st_sbndkjbb.isChecked();
					ShipperIntentionYzr yzr = new ShipperIntentionYzr(credit,
							useDate, acceptExamine, yyzz, zzjgdm, swddj, fryxsf,
							sbndkjbb, "");
					RegistYZRRequest request = new RegistYZRRequest(yzr,
							intent_id);
					// ConnectServer shows the loading dialog when the request starts and handles
					// the reply.
					ClientAPI.requestAPIServer(YongXinTongActivity.this,
							request.getMap(), new ConnectServer());
				}
			}
		}
	}

	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		@Override
		public void onStart() {
			popDialog.show(YongXinTongActivity.this);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onSuccess(String response) {
			popDialog.hide();
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				showToastLong(getString(R.string.register_yzr_suceed_tishi));
				// Every tracked activity is finished before HomeActivity is started, the same exit
				// the registration-success screen uses.
				iActManage.finishAllActivity();
				startActivity(HomeActivity.class);
			} else {
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			// onFinish is empty, so the dialog is hidden in both onSuccess and onFailure.
			popDialog.hide();
		}
	}

	/**
	 * 时间控件回调
	 */
	private class DateTimeListener extends SlideDateTimeListener {
		/**
		 * The picked Date is formatted with the DateStyle.YYYY_MM_DD pattern, and that text is
		 * what submitRequest sends as the use date.
		 */
		private SimpleDateFormat mFormatter = new SimpleDateFormat(
				DateStyle.YYYY_MM_DD.getValue());

		@Override
		public void onDateTimeSet(Date date) {
			tv_use_time.setText(mFormatter.format(date));
		}
	}

}
