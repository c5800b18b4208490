/*
 * Shows one pending change to a waybill, with old and new amount, volume, weight and main charge
 * side by side, and lets the user accept it or reject it with a remark. initData reads the order
 * id and sends GETTDCHGS, and handlerMsg fills the views and uses td.status to decide whether a
 * remark can be entered. The accept and reject buttons store isChg and remark, which operTdChgs
 * reads once the confirm dialog is accepted. The OPERTDCHGS reply either closes the screen,
 * opening the order details after an accept, or reloads the change.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.TdChgs;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.TelephonyUtils;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;

public class OrderModActivity extends BaseActivity {
    private TextView tv_title_bar_title;
    private TextView tv_title_bar_cancel;
	private TextView tv_no;
	private TextView tv_name_mo;
	private TextView tv_time;
	private TextView tv_oldAmt;
	private TextView tv_newAmt;
	private TextView tv_oldVolume;
	private TextView tv_newVolume;
	private TextView tv_oldWeight;
	private TextView tv_newWeight;
	private TextView tv_oldMainCharge;
	private TextView tv_newMainCharge;
	private View layout_comment;
	private EditText ed_comment;
	private TextView tv_tel;
	private TextView tv_see;
	private Button btn_left;
	private Button btn_right;
	/**
	 * Title shown on both confirm dialogs.
	 */
	private String titile="运单修改";
	/**
	 * Change loaded by GETTDCHGS; it is null until then, which keeps the call button from acting.
	 */
	private TdChgs td;
	private CustomDialog1 dialog1;
	private String orderId;
	/**
	 * Set by the button tapped (true for accept) and read both by operTdChgs and by the OPERTDCHGS
	 * branch to pick the follow-up.
	 */
	boolean isChg;
	String remark;
	
	/* (非 Javadoc)
	 * <p>Title: onClick</p>
	 * <p>Description: </p>
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tel: //联系司机
			// Needs a loaded change with a driver number, and the call is placed only after the
			// user confirms.
			if(td!=null&&!TextUtils.isEmpty(td.driverMobile)){
				dialog1.showDialog(getString(R.string.teldriver), "司机电话："+td.driverMobile, "取消", "好", null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						TelephonyUtils.callPhone(IActivityManager.getCurrentAct(), td.driverMobile);
					}
				});
			}
			break;
		case R.id.tv_title_bar_cancel://返回
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.tv_see://查看详情
			Bundle data=new Bundle();
			data.putString("orderid", orderId);
			startActivity(OrderInfoActivity.class,data);
			break;
		case R.id.btn_left://同意
			// A remark is optional when accepting; it is trimmed and sent as typed.
			remark=ed_comment.getText().toString().trim();
			isChg=true;
			dialog1.showDialog(titile, getString(R.string.yundan_mod_confrim), "取消", "确定", null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					operTdChgs();
				}
			});
			break;
		case R.id.btn_right://拒绝
			remark=ed_comment.getText().toString().trim();
			// A reject needs a remark. trim makes a blank or spaces-only entry count as empty, and
			// in that case no dialog appears.
			if(TextUtils.isEmpty(remark)){
				showToastShort(getString(R.string.input_jujue));
				break;
			}
			isChg=false;
			dialog1.showDialog(titile, getString(R.string.yundan_mod_jujue), "取消", "确定", null, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();	
					operTdChgs();
					
				}
			});
			break;
		 
		}
		
	}

	/* (非 Javadoc)
	 * <p>Title: createActivity</p>
	 * <p>Description: </p>
	 * @param savedInstanceState
	 * @see BaseActivity#createActivity(android.os.Bundle)
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan_mod);
	}

	/* (非 Javadoc)
	 * <p>Title: initUI</p>
	 * <p>Description: </p>
	 * @see BaseActivity#initUI()
	 */
	@Override
	public void initUI() {
        tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);

        tv_title_bar_title.setText("运单修改");
        tv_title_bar_cancel.setOnClickListener(this);
		
		tv_no=(TextView) findViewById(R.id.tv_no);
		tv_name_mo=(TextView) findViewById(R.id.tv_name_mo);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_oldAmt=(TextView) findViewById(R.id.tv_oldAmt);
		tv_newAmt=(TextView) findViewById(R.id.tv_newAmt);
		tv_oldVolume=(TextView) findViewById(R.id.tv_oldVolume);
		tv_newVolume=(TextView) findViewById(R.id.tv_newVolume);
		tv_oldWeight=(TextView) findViewById(R.id.tv_oldWeight);
		tv_newWeight=(TextView) findViewById(R.id.tv_newWeight);
		tv_oldMainCharge=(TextView) findViewById(R.id.tv_oldMainCharge);
		tv_newMainCharge=(TextView) findViewById(R.id.tv_newMainCharge);
		layout_comment=findViewById(R.id.layout_comment);
		ed_comment=(EditText) findViewById(R.id.ed_comment);
		tv_tel=(TextView) findViewById(R.id.tv_tel);
		tv_see=(TextView) findViewById(R.id.tv_see);
		tv_tel.setOnClickListener(this);
		tv_see.setOnClickListener(this);
		btn_left=(Button) findViewById(R.id.btn_left);
		btn_right=(Button) findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		// The remark area stays hidden until the loaded change shows it can still be answered.
		layout_comment.setVisibility(View.GONE);
	}

	/* (非 Javadoc)
	 * <p>Title: initData</p>
	 * <p>Description: </p>
	 * @see BaseActivity#initData()
	 */
	@Override
	public void initData() {
		Bundle bdata=getIntent().getExtras();
		// Without extras, orderId stays null and nothing is requested.
		if(bdata!=null){
			orderId=bdata.getString("orderid");
			getTdChgs();	
		}
	  dialog1=new CustomDialog1(this);	
	}
	
	/**
	 * 
	 * <p>Title: getTdChgs</p>
	 * <p>description:获取运单修改内容信息</p>
	 */
	private void getTdChgs(){ 
		MyRequest.GetTdChgs nReq = new MyRequest.GetTdChgs(orderId);
		requestAPIServer(nReq, new RequestCallback(GETTDCHGS));
	}
	
	/**
	 * 
	 * <p>Title: operTdChgs</p>
	 * <p>description:是否同意修改单</p>
	 */
	private void operTdChgs(){
		// Sends the accept flag and remark that onClick stored for the order shown.
		MyRequest.OperTdChgs nReq = new MyRequest.OperTdChgs(orderId,isChg,remark);
		requestAPIServer(nReq, new RequestCallback(OPERTDCHGS));
	}

	
	/**
	 * 请求常量
	 */
	private final int GETTDCHGS=9;
	private final int OPERTDCHGS=10;
 
	/* (非 Javadoc)
	 * <p>Title: handlerMsg</p>
	 * <p>Description: </p>
	 * @param json
	 * @param stauts
	 */
	public void handlerMsg(String json, int stauts) {
		BooleanObject obj;
		Bundle data;
		switch (stauts) {
		case GETTDCHGS:
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
				return;
			} 
			td=GsonUtils.fromJson(json, TdChgs.class);
			if(td!=null){
				tv_no.setText(td.no);
				tv_name_mo.setText(td.getNameAndMobile());
				tv_time.setText(td.createTime);
				tv_oldAmt.setText(td.oldAmt);
				tv_newAmt.setText(td.newAmt);
				tv_oldVolume.setText(td.oldVolume);
				tv_newVolume.setText(td.newVolume);
				tv_oldWeight.setText(td.oldWeight);
				tv_newWeight.setText(td.newWeight);
				tv_oldMainCharge.setText(td.oldMainCharge);
				tv_newMainCharge.setText(td.newMainCharge);
				// Status 0 is the only case in which the remark is editable and its area shown.
				// Any other status puts the stored remark in the field read-only and hides the
				// area.
				if(td.status==0){
					ed_comment.setEnabled(true);
					layout_comment.setVisibility(View.VISIBLE);
				}else{
					ed_comment.setText("备注："+td.getRemark());
					ed_comment.setHint("");
					ed_comment.setEnabled(false);
					layout_comment.setVisibility(View.GONE);
				}
			}
			break;
		case OPERTDCHGS:
			if (TextUtils.isEmpty(json)) {
				return;
			}
			// The data carries its own flag, separate from the envelope flag checked in
			// RequestCallback.
			obj=GsonUtils.fromJson(json, BooleanObject.class);
			if(obj.getFlag()){
				if(isChg){
					//同意修改后打开运单详情，并关闭当前页面
					showToastShort(getString(R.string.yundan_mod_success));
					data=new Bundle();
					data.putString("orderid", orderId);
					startActivity(OrderInfoActivity.class,data);
				}else{
					showToastShort(getString(R.string.yundan_mod_failed));
				}
				// Both outcomes close this screen; after an accept, the order details have just
				// been started.
				iActManage.finishActivity(IActivityManager.getCurrentAct());
			}else{
				// When the data flag is false, the change is fetched again so the screen shows its
				// current state.
				getTdChgs();
			}
			break;
			
		}
	}

	/**
	 * @description: 请求监听类
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback{
		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		/* (非 Javadoc)
		  * <p>Title: onStart</p>
		  * <p>Description: </p>
		  */
		@Override
		public void onStart() {
			  // Every request on this screen shows the loading dialog, and onFinish hides it.
			  popDialog.show(OrderModActivity.this, 2);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// A false envelope flag shows the server's description and skips handlerMsg.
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
}
