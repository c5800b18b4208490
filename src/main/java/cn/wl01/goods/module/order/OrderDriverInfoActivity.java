/*
 * Shows one driver's profile and vehicle, using the driver id, vehicle id and order status from
 * the launching intent. initUI hides the content and cards 4 to 7. initData reads the extras,
 * chooses whether to show the comment area and creates the call dialog. Each onStart sends a
 * GetDriverInfo request, and its callback passes the data string to handlerMsg. handlerMsg parses
 * DriverInfo, fills the labels, avatar, rating and certificate pictures, and then reveals the
 * content. The call button reads the mobile number from the parsed info, so it relies on a load
 * having finished.
 */
package cn.wl01.goods.module.order;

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
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.TelephonyUtils;
import cn.wl01.goods.cm.widget.CircleImageView;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.PictureButton;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;

public class OrderDriverInfoActivity extends BaseActivity {

	private TextView tv_title_bar_title, tv_title_bar_cancel;
	//信息
	private String driId;
	private String vhcId;
	/**
	 * Filled from the "status" extra through Bundle.getInt, which gives 0 when the key is absent,
	 * so a missing status hides the comment area.
	 */
	private Integer orderStatus;
	private View view_content;//内容view
	private View layout_comment;//评论区域
	/**
	 * The last parsed driver; btn_tel reads the mobile number from it when building the call
	 * dialog.
	 */
	private DriverInfo info;
	private CircleImageView circlev_tx;
	private TextView tv_driver_name;
	private TextView tv_level;
	private MyRatingBar rb_rat;
	private TextView tv_plate;
	private TextView tv_lengBoa;
	private TextView tv_dealNub;
	private TextView tv_fetishNub;
	private TextView tv_category;
	private TextView tv_board;
	private TextView tv_max_volume;
	private TextView tv_max_weight;
	private TextView tv_height;
	private TextView tv_width;
	private TextView tv_length;
	private TextView tv_mobile;
	private Button btn_tel;//打电话
	private PictureButton iv_card1;
	private PictureButton iv_card2;
	private PictureButton iv_card3;
	private PictureButton iv_card4;
	private PictureButton iv_card5;
	private PictureButton iv_card6;
	private PictureButton iv_card7;
	private CustomDialog1 dialog1;
	/**
	 * Passed to RequestCallback as a tag for the request that was sent.
	 */
	private final int  GETDRIVERINFO = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_bar_cancel:
				//结束当前页
				iActManage.finishActivity(IActivityManager.getCurrentAct());
				break;
			case R.id.btn_tel:
				//打电话
				dialog1.showDialog( "联系司机","司机电话：" +info.mobile, "取消", "好", null
						, new View.OnClickListener() {//right
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						TelephonyUtils.callPhone(IActivityManager.getCurrentAct(),info.mobile);
					}
				});
				break;
			default:
				break;
		}

	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_driver);
	}

	@Override
	public void initUI() {
		view_content = findViewById(R.id.view_content);
		// Hidden until handlerMsg has filled the views, so the user never sees empty placeholders.
		view_content.setVisibility(View.GONE);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_title.setText("司机信息");

		tv_title_bar_cancel.setOnClickListener(this);

		//司机信息
		circlev_tx = (CircleImageView) findViewById(R.id.circlev_tx);//  头像
		tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);//司机名字
		tv_level = (TextView) findViewById(R.id.tv_level);//司机评级
		rb_rat = (MyRatingBar) findViewById(R.id.rb_rat);//模式
		tv_plate = (TextView) findViewById(R.id.tv_plate);//车牌号
		tv_lengBoa = (TextView) findViewById(R.id.tv_lengBoa);//车长车板
		tv_dealNub = (TextView) findViewById(R.id.tv_dealNub);//成交
		tv_fetishNub = (TextView) findViewById(R.id.tv_fetishNub);//违约次数
		//车辆信息
		tv_category = (TextView) findViewById(R.id.tv_category);//车辆类型
		tv_board = (TextView) findViewById(R.id.tv_board);//车板类型
		tv_max_weight = (TextView) findViewById(R.id.tv_max_weight);//车板最大荷载
		tv_max_volume = (TextView) findViewById(R.id.tv_max_volume);//车板容积
		tv_height = (TextView) findViewById(R.id.tv_height);//车厢高
		tv_width = (TextView) findViewById(R.id.tv_width);//车厢宽
		tv_length = (TextView) findViewById(R.id.tv_length);//车厢长
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);//手机号
		btn_tel = (Button) findViewById(R.id.btn_tel);//打电话 联系司机
		btn_tel.setOnClickListener(this);
		//评论区域
		layout_comment = findViewById(R.id.layout_comment);
		iv_card1 = (PictureButton) findViewById(R.id.iv_card1);
		iv_card2 = (PictureButton) findViewById(R.id.iv_card2);
		iv_card3 = (PictureButton) findViewById(R.id.iv_card3);
		iv_card4 = (PictureButton) findViewById(R.id.iv_card4);
		iv_card5 = (PictureButton) findViewById(R.id.iv_card5);
		iv_card6 = (PictureButton) findViewById(R.id.iv_card6);
		iv_card7 = (PictureButton) findViewById(R.id.iv_card7);
		// Only cards 1 to 3 are filled in handlerMsg, so the other four stay hidden.
		iv_card4.setVisibility(View.GONE);
		iv_card5.setVisibility(View.GONE);
		iv_card6.setVisibility(View.GONE);
		iv_card7.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		Bundle bdata = getIntent().getExtras();
		if (null != bdata) {
			driId = bdata.getString("objectId");
			vhcId = bdata.getString("vhcid");
			orderStatus = bdata.getInt("status");
			// A status of 0 or 1 hides the comments; for example, status 2 shows them.
			if (orderStatus != null && orderStatus <= 1){
				//不显示评论
				layout_comment.setVisibility(View.GONE);
			}else {
				//显示评论
				layout_comment.setVisibility(View.VISIBLE);
			}
		}
		// Created even without extras, because the btn_tel click handler always uses dialog1.
		dialog1 = new CustomDialog1(this);
	}

	@Override
	protected void onStart() {
		// The profile is fetched again each time the page comes back to the foreground.
		super.onStart();
		//开始获取信息
		getDriverInfo();
	}

	/**
	 * request
	 */
	private void getDriverInfo() {
		MyRequest.GetDriverInfo nReq = new MyRequest.GetDriverInfo(driId, vhcId);
		requestAPIServer(nReq, new RequestCallback(GETDRIVERINFO));
	}

	/**
	 * request callback
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		/**
		 * The only value is GETDRIVERINFO from getDriverInfo.
		 */
		private int status = 0;

		public RequestCallback(int status){
			this.status = status;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			// A true flag passes the payload to handlerMsg; otherwise the server's description is
			// shown and the content stays hidden.
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()){
				//获取成功
				handlerMsg(res.getData());
			}else{
				//获取失败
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


	/**
	 * handler msg
	 * @param json
	 */
	public  void   handlerMsg(String json){
		if (TextUtils.isEmpty(json)){
			//get null
			showToastShort("没有更多信息");
		}else{
			// If parsing gives null, nothing is updated and the content stays hidden.
			info = GsonUtils.fromJson(json, DriverInfo.class);
			if (null != info){
				//车板信息
				tv_category.setText("车辆类型：" +info.category);
				tv_board.setText("车板类型：" +info.board);
				tv_max_weight.setText("最大承载吨位： "+info.max_weight+ " 吨");
				tv_max_volume.setText("最大承载体积： "+info.max_volume+ " 方");
				tv_height.setText("车厢高："+info.height+" M");
				tv_width.setText("车板宽："+ info.width +" M");
				tv_length.setText("车板长："+ info.length +" M");
				//手机号
				tv_mobile.setText(info.mobile);
				// The avatar URL is built from the host in the "wl01.host" system property,
				// falling back to a default host, with info.driverImg as the guid query value.
				ImageManager.displayImage("http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid=" + info.driverImg, circlev_tx);
				//司机信息
				tv_driver_name.setText(JsonInfoManager.getName(info.driver_name));
				tv_level.setText(MappingManager.getLevel(info.level));
				tv_plate.setText(info.plate);
				// Joins length and board with the metre unit; for example length 9.6 and a flatbed
				// board read as 9.6 metres flatbed.
				tv_lengBoa.setText(info.length+""+"米"+info.board);
				//成交数
				tv_dealNub.setText("成交"+info.dealNub+"单");
				//违约数
				tv_fetishNub.setText("违约"+info.fetishNub+"次");
				//模式
				rb_rat.setModel(info.mode,info.mode_value);
				//司机证件图片
				iv_card1.setStatePic(info.DRIVER_IDCARD);
				iv_card2.setStatePic(info.DRIVER_LICENCE);
				iv_card3.setStatePic(info.DRIVER_HEADER);
				//更新界面
				view_content.setVisibility(View.VISIBLE);
			}
		}
	}

}
