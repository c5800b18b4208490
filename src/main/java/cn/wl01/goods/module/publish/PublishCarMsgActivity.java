/*
 * Shows details of one vehicle and its driver, identified by the "vhcid" extra, and lets the user
 * phone the driver after a confirmation dialog. initUI binds the views and hides the content area.
 * initData reads the id and creates the dialog. Every onStart fetches the record again, and
 * RequestCallback passes the response data to handlerMsg. handlerMsg parses it into the shared
 * info field, fills every view, and only then reveals the content.
 */
package cn.wl01.goods.module.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.engine.JsonInfoManager;
import cn.wl01.goods.base.engine.MappingManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.DriverInfo;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.request.GetVhcInfoRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.TelephonyUtils;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.PictureButton;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;

public class PublishCarMsgActivity extends BaseActivity {
	private View view_content;
	private TextView tv_title_bar_title, tv_title_bar_cancel, tv_driver_name,
			tv_level, tv_plate, tv_dealNub, tv_fetishNub, tv_category,
			tv_board, tv_max_volume, tv_max_weight, tv_height, tv_width,
			tv_length, tv_mobile, tv_lengBoa;
	private CircleImageView  circlev_tx;// 司机头像
	private MyRatingBar rb_rat;// 评分星级
	private Button btn_tel;// 拨号按钮
	private PictureButton iv_card1, iv_card2, iv_card3, iv_card4, iv_card5,
			iv_card6, iv_card7;
	private DriverInfo info;
	private CustomDialog1 dialog1;
	private String vhcId;
	private final int GETVHCLIST = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			// Finishes the activity that IActivityManager reports as current, through the activity
			// manager.
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.btn_tel:
			// The call is placed only after the user confirms in the dialog, using the number from
			// the last loaded info.
			dialog1.showDialog(getString(R.string.teldriver), "司机电话：" + info.mobile, "取消", "好", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					TelephonyUtils.callPhone(PublishCarMsgActivity.this, info.mobile);
				}
			});
			break;
		}
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_carmsg);
	}

	@Override
	public void initUI() {
		view_content = findViewById(R.id.view_content);
		// Kept hidden until handlerMsg has filled every field, so a failed or empty load never
		// shows half-empty views.
		view_content.setVisibility(View.GONE);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_title.setText(R.string.car_msg_title);
		tv_title_bar_cancel.setOnClickListener(this);
		circlev_tx = (CircleImageView) findViewById(R.id.circlev_tx);
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
		tv_level = (TextView) findViewById(R.id.tv_level);
		rb_rat = (MyRatingBar) findViewById(R.id.rb_rat);
		tv_plate = (TextView) findViewById(R.id.tv_plate);
		tv_lengBoa = (TextView) findViewById(R.id.tv_lengBoa);
		tv_dealNub = (TextView) findViewById(R.id.tv_dealNub);
		tv_fetishNub = (TextView) findViewById(R.id.tv_fetishNub);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_board = (TextView) findViewById(R.id.tv_board);
		tv_max_volume = (TextView) findViewById(R.id.tv_max_volume);
		tv_max_weight = (TextView) findViewById(R.id.tv_max_weight);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_width = (TextView) findViewById(R.id.tv_width);
		tv_length = (TextView) findViewById(R.id.tv_length);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		btn_tel = (Button) findViewById(R.id.btn_tel);
		btn_tel.setOnClickListener(this);
		iv_card1 = (PictureButton) findViewById(R.id.iv_card1);
		iv_card2 = (PictureButton) findViewById(R.id.iv_card2);
		iv_card3 = (PictureButton) findViewById(R.id.iv_card3);
		iv_card4 = (PictureButton) findViewById(R.id.iv_card4);
		iv_card5 = (PictureButton) findViewById(R.id.iv_card5);
		iv_card6 = (PictureButton) findViewById(R.id.iv_card6);
		iv_card7 = (PictureButton) findViewById(R.id.iv_card7);
	}

	@Override
	public void initData() {
		// Without extras, vhcId stays null and is still passed to the request.
		Bundle bdata = getIntent().getExtras();
		if (bdata != null) {
			vhcId = bdata.getString("vhcid");
		}
		dialog1 = new CustomDialog1(this);
	}

	/**
	 * Runs on every start, so the data is fetched again each time the screen becomes visible, such
	 * as after returning from a phone call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getDriverInfo();
	}

	private void getDriverInfo() {
		GetVhcInfoRequest nReq = new GetVhcInfoRequest(vhcId);
		ClientAPI.requestAPIServer(PublishCarMsgActivity.this, nReq.getMap(), new RequestCallback(GETVHCLIST));
	}

	/**
	 * Turns the HTTP result into either a handlerMsg call or a short toast. onStart and onFinish
	 * do nothing, so no progress dialog appears during this load.
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// Only the response flag is checked here, not the status code.
			if (res.getFlag()) {
				handlerMsg(res.getData());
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
		}

	}

	public void handlerMsg(String json) {
		// An empty data string shows the "no more" message and leaves the content hidden.
		if (TextUtils.isEmpty(json)) {
			showToastShort(getString(R.string.address_search_nomore));

		} else {
			info = GsonUtils.fromJson(json, DriverInfo.class);
			// If parsing yields null, nothing is updated and the content stays hidden.
			if (info != null) {
				tv_category.setText(String.format(
						getString(R.string.car_msg_type), info.category));
				tv_board.setText(String.format(
						getString(R.string.car_msg_board), info.board));
				tv_max_volume.setText(String.format(
						getString(R.string.car_msg_volume), info.max_volume));
				tv_max_weight.setText(String.format(
						getString(R.string.car_msg_weight), info.max_weight));
				tv_height.setText(String.format(
						getString(R.string.car_msg_height), info.height));
				tv_width.setText(String.format(
						getString(R.string.car_msg_bwide), info.width));
				tv_length.setText(String.format(
						getString(R.string.car_msg_blength), info.length));
				tv_mobile.setText(info.mobile);
				
				// The avatar URL is built from the "wl01.host" system property, or its default
				// when unset, with the driver's image guid as a query parameter.
				ImageManager
						.displayImage(
								"http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid=" + info.driverImg,
								circlev_tx);
				// The raw name and level pass through JsonInfoManager and MappingManager before
				// display.
				tv_driver_name.setText(JsonInfoManager.getName(info.driver_name));
				tv_level.setText(MappingManager.getLevel(info.level));
				tv_plate.setText(info.plate);
				// Concatenates length, the unit string and the board value. For example, length
				// "9.6" and unit string U give "9.6" + U + board.
				tv_lengBoa.setText(new StringBuilder().append(info.length)
						.append(getString(R.string.car_msg_lunit))
						.append(info.board).toString());
				// The numeric counts are turned into strings with + "" to match the string
				// placeholders in the templates.
				tv_dealNub.setText(String.format(
						getString(R.string.car_msg_trade_no),info.dealNub+""));
				tv_fetishNub.setText(String.format(
						getString(R.string.car_msg_breach_no), info.fetishNub+""));
				rb_rat.setModel(info.mode, info.mode_value);
				// Each of the seven certificate buttons gets its state from the matching
				// DriverInfo field; the trailing comments name the document each one shows.
				iv_card1.setStatePic(info.DRIVER_IDCARD);// 驾驶证照片
				iv_card2.setStatePic(info.ROAD_LICENCE);// 行驶证照片
				iv_card3.setStatePic(info.VHC_LICENCE);// 运营证照片
				iv_card4.setStatePic(info.INSURANCE);// 运输险照片
				iv_card5.setStatePic(info.MANCAR);// 车头正面照片
				iv_card6.setStatePic(info.SWEEP);// 车尾面照片
				iv_card7.setStatePic(info.VHC_PURCHASE_TAX);// 购置税证片
				// Revealed last, after every view has been populated.
				view_content.setVisibility(View.VISIBLE);
			}
		}
	}

}
