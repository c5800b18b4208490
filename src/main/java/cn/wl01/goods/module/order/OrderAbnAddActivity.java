/*
 * Lets the user add a new abnormality record for an order, or edit one passed in from the list
 * screen. initData reads the order id and an optional OrderAbn, then getAbnDict asks the server
 * for the dictionary of modes, types and drivers. handlerMsg then fills the radio labels and both
 * pickers, and either prefills the form from the record through setInfo or preselects the first
 * type and driver. On submit the inputs are checked, packed into a create or modify payload as
 * JSON and sent by saveAbn. A true result flag closes the screen. Each request shares
 * RequestCallback, which shows the progress dialog and routes the response data to handlerMsg by
 * its status number.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.AbnDict;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.OrderAbn;
import cn.wl01.goods.base.entity.TdOrderAbnormal;
import cn.wl01.goods.base.entity.TdOrderAbnormalMod;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.LayoutButton;

import java.util.ArrayList;
import java.util.List;

public class OrderAbnAddActivity extends BaseActivity {

	private TextView tv_title_bar_title, tv_title_bar_cancel;
	private RadioGroup rg;
	private RadioButton rbtn_1, rbtn_2;
	private LayoutButton lbtn_type, lbtn_siji;
	private ClearEditText et_price;
	private EditText ed_comment;
	private Button btn_submit;

	private String orderId, price, remark, driverName;
	private List<Dict> typeDict = new ArrayList<Dict>();
	private List<Dict> driverDict = new ArrayList<Dict>();
	private AbnDict mAbnDict;
	/**
	 * Holds a value taken from mAbnDict.mode, not a radio button index. It is set to the first
	 * mode when the dictionary loads and changed by the radio listener, and it is sent as-is in
	 * either payload.
	 */
	private int mode;

	/**
	 * A non-null abn means edit mode: it decides whether submit builds a TdOrderAbnormalMod
	 * carrying abn.getId() and whether the form is prefilled.
	 */
	private OrderAbn abn;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_abn_add);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_title.setText("异常处理");
		tv_title_bar_cancel.setOnClickListener(this);
		rg = (RadioGroup) findViewById(R.id.rg);
		rbtn_1 = (RadioButton) findViewById(R.id.rbtn_1);
		rbtn_2 = (RadioButton) findViewById(R.id.rbtn_2);
		lbtn_type = (LayoutButton) findViewById(R.id.lbtn_type);
		lbtn_siji = (LayoutButton) findViewById(R.id.lbtn_siji);
		et_price = (ClearEditText) findViewById(R.id.et_price);
		et_price.setXiaoShu();
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// mAbnDict is set only by the status-4 response; until it has loaded, a checked
				// button sets no mode.
				if (mAbnDict == null) return;
				switch (checkedId) {
				case R.id.rbtn_1:
					// rbtn_1 maps to mode index 0 and rbtn_2 to index 1.
					mode = mAbnDict.mode.get(0).value;
					break;
				case R.id.rbtn_2:
					mode = mAbnDict.mode.get(1).value;
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		Bundle bdata = this.getIntent().getExtras();
		if (bdata != null) {
			orderId = bdata.getString("orderid");
			abn = (OrderAbn) bdata.getSerializable("object");
		}

		// Runs after the extras are read, because the dictionary request is made for orderId.
		getAbnDict();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.btn_submit:
			// Checks run in a fixed order: price, remark, type, then driver. The first empty one
			// shows its toast and returns, so nothing is sent.
			price = et_price.getText().toString().trim();
			if (TextUtils.isEmpty(price)) {
				showToastShort(getString(R.string.input_pay));
				return;
			}
			remark = ed_comment.getText().toString().trim();
			if (TextUtils.isEmpty(remark)) {
				showToastShort(getString(R.string.input_error));
				return;
			}
			if (TextUtils.isEmpty(lbtn_type.getValueId())) {
				showToastShort(getString(R.string.input_type));
				return;
			}
			if (TextUtils.isEmpty(lbtn_siji.getValueId())) {
				showToastShort(getString(R.string.input_driver));
				return;
			}
			if (abn == null) {
				TdOrderAbnormal ta = new TdOrderAbnormal(lbtn_type
						.getValueId(), mode, price, lbtn_siji.getValueId(),
						remark);
				saveAbn(GsonUtils.createGsonString(ta));
			} else {
				TdOrderAbnormalMod ta = new TdOrderAbnormalMod(abn.getId(),
						lbtn_type.getValueId(), mode, price, lbtn_siji
								.getValueId(), remark);
				saveAbn(GsonUtils.createGsonString(ta));
			}

			break;
		}
	}

	// status 2: save result
	private void saveAbn(String abn) {
		// The user id is concatenated with an empty string only to turn it into the String the
		// request takes.
		MyRequest.SaveAbn nReq = new MyRequest.SaveAbn(myuser.getUserInfo()
				.getUserId() + "", orderId, abn);
		requestAPIServer(nReq, new RequestCallback(2));
	}

	// status 4: abnormal dictionary (modes, types, drivers)
	private void getAbnDict() {
		MyRequest.GetAbnDict nReq = new MyRequest.GetAbnDict(orderId);
		requestAPIServer(nReq, new RequestCallback(4));
	}

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
			popDialog.show(OrderAbnAddActivity.this, 2);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// A false server flag shows the server's description and skips handlerMsg, so the
			// screen stays open.
			if (res.getFlag()) {
				handlerMsg(res.getData(), status);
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
		}
	}

	public void handlerMsg(String json, int stauts) {
		switch (stauts) {
		case 4:
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
			} else {
				mAbnDict = GsonUtils.fromJson(json, AbnDict.class);

				if (mAbnDict != null) {

					// The mode list is read at indexes 0 and 1 directly, so the dictionary must
					// hold at least two modes.
					rbtn_1.setText(mAbnDict.mode.get(0).name);
					rbtn_2.setText(mAbnDict.mode.get(1).name);
					typeDict.clear();
					driverDict.clear();
					for (AbnDict.Type type : mAbnDict.type) {
						typeDict.add(new Dict(type.id, type.name));
					}

					for (AbnDict.Driver driver : mAbnDict.driver) {
						// Looks for the driver whose id equals the record's driver id, so setInfo
						// can show that driver's name; with no match, driverName stays null.
						if (abn != null && abn.getDriver_id() == driver.id) {
							driverName = driver.getName();
						}
						driverDict.add(new Dict(driver.id, driver.getName()));
					}

					lbtn_type.setData(typeDict);
					lbtn_siji.setData(driverDict);

					// The first mode is the default. In edit mode, setInfo's rg.check can then
					// switch it to the second mode through the radio listener.
					mode = mAbnDict.mode.get(0).value;

					if (abn != null) {
						setInfo();
					} else {
						// For a new record, the first entry of each picker is preselected, which
						// needs both dictionaries to be non-empty.
						lbtn_type.setValue(typeDict.get(0).getName());
						lbtn_type.setValueId(typeDict.get(0).getId() + "");
						lbtn_siji.setValueId(driverDict.get(0).getId() + "");
						lbtn_siji.setValue(driverDict.get(0).getName());

					}
				}

			}
			break;
		case 2:
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
			} else {
				BooleanObject obj = GsonUtils.fromJson(json, BooleanObject.class);
				// Only a true flag shows the success toast and closes the screen; a false flag
				// leaves the form as it is.
				if (obj.getFlag()) {
					showToastShort(getString(R.string.submit_success));
					iActManage.finishActivity(IActivityManager.getCurrentAct());
				}
			}
			break;
		}
	};

	private void setInfo() {
		// A record whose mode equals the first mode value checks rbtn_1, and any other value
		// checks rbtn_2.
		if (abn.getMode() == mAbnDict.mode.get(0).value) {
			rg.check(R.id.rbtn_1);
		} else {
			rg.check(R.id.rbtn_2);
		}
		ed_comment.setText(abn.getRemark());
		lbtn_type.setValue(abn.getType_name());
		lbtn_type.setValueId(abn.getType() + "");
		lbtn_siji.setValueId(abn.getDriver_id() + "");
		lbtn_siji.setValue(driverName);
		et_price.setText(abn.getPrice());
	}
}
