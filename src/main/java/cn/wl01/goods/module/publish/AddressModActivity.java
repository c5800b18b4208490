/*
 * Edits an existing address or creates a new one through a single form. With a positive "objectId"
 * extra it fetches that address, fills the form and keeps it in maddress so that the save carries
 * its version. Submit checks the fields in a fixed order and posts them. One ConnectServer
 * callback class serves both requests, and its type tag decides whether a success fills the form
 * or ends the screen. initData reads rbtn_dh, rbtn_sh and the title view, so it depends on initUI
 * having bound them first.
 */
package cn.wl01.goods.module.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.PhoneCheck;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.Region;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.AddressRequest;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.SearchPopView;

import java.math.BigDecimal;

/**
 * 地址管理-----修改地址
 */
public class AddressModActivity extends BaseActivity {

	private TextView tv_title_bar_title;

	private RadioButton rbtn_dh;// 到货地址
	private RadioButton rbtn_sh;// 收货地址
	private ClearEditText edt_unite;// 单位名称
	private ClearEditText edt_link_man;// 联系人
	private ClearEditText edt_mobile;// 联系电话（手机）
	private ClearEditText edt_tel;// 联系电话（座机）
	private ClearEditText edt_adderss;// 详细地址
	private SearchPopView scpv_city;// 地址

	/**
	 * 0 means a new address and any positive value means editing. It decides the title, whether a
	 * fetch is made, which success toast shows, and it is sent back with the save.
	 */
	private long address_id = 0;// 地址ID
	/**
	 * Holds the last fetched address. It stays null for a new address, so submit then sends
	 * version 0.
	 */
	private TdAddr maddress;
	
	private int REQUEST_GET = 0;// 获取
	private int REQUEST_MOD = 1;// 保存
	/**
	 * Read from the "object" extra. 0 checks rbtn_dh and any other value checks rbtn_sh.
	 */
	private int select = 0;// 0:到货地址，1：收货地址

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_mod);
	}

	@Override
	public void initUI() {
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_title.setText(getString(R.string.address_add_title));
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);

		rbtn_dh = (RadioButton) findViewById(R.id.rbtn_dh);
		rbtn_sh = (RadioButton) findViewById(R.id.rbtn_sh);
		edt_unite = (ClearEditText) findViewById(R.id.edt_unite);
		edt_link_man = (ClearEditText) findViewById(R.id.edt_link_man);
		edt_mobile = (ClearEditText) findViewById(R.id.edt_mobile);
		edt_tel = (ClearEditText) findViewById(R.id.edt_tel);
		edt_adderss = (ClearEditText) findViewById(R.id.edt_adderss);
		scpv_city = (SearchPopView) findViewById(R.id.scpv_city);
		scpv_city.setCenter(true);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	public void initData() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 设置软键盘默认不弹出
		Intent mintent = getIntent();
		if (mintent != null) {
			// A missing extra gives 0, so the screen behaves as an add.
			address_id = mintent.getLongExtra("objectId", 0L);
			select = mintent.getIntExtra("object", 0);
			if(select == 0){
				rbtn_dh.setChecked(true);
			}else{
				rbtn_sh.setChecked(true);
			}
		}

		if (address_id > 0) {
			tv_title_bar_title.setText(R.string.address_mod_title);
		}
		// When address_id is 0 this makes no request and the form stays empty.
		getRequest();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_bar_cancel: // 返回
			iActManage.finishActivity(this);
			break;
		case R.id.btn_next: // 提交更新
			submitRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户地址
	 */
	private void getRequest() {
		if (address_id > 0) {
			AddressRequest.AddressMsgRequest request = new AddressRequest.AddressMsgRequest(
					address_id + "");
			ClientAPI.requestAPIServer(this, request.getMap(),
					new ConnectServer(REQUEST_GET));
		}
	}
	
	/**
	 * 检测手机号码的正确性(type:0为固定电话、1为手机号码)
	 * @param type
	 * @param mobile
	 * @return
	 */
	private boolean checkPhone(int type,String mobile){
		// Starts at 0 so that a type other than 0 or 1 falls through to true. Only a checker
		// result of 1 or 2 rejects the number.
		int ischeck = 0;
		if(type == 0){
			ischeck = PhoneCheck.checkTel(mobile);
		}else if(type == 1){
			ischeck = PhoneCheck.check(mobile);
		}
		switch (ischeck) {
			case 1:
			case 2:
				return false;
	
			default:
				return true;
		}
	}
	
	/**
	 * 提交保存事件
	 */
	private void submitRequest(){
		long version = 0;
		if(maddress != null){
			version = maddress.getVersion();
		}
		String name = edt_unite.getText().toString().trim();// 单位名称
		String linkMan = edt_link_man.getText().toString().trim();// 联系人
		String tel = edt_tel.getText().toString().trim();// 联系电话（座机）
		String mobile = edt_mobile.getText().toString().trim();// 联系电话（手机）
		String address = edt_adderss.getText().toString().trim();// 详细地址
		// The checks run in this order, and the first one that fails shows its toast and sends
		// nothing. Neither phone is required on its own, but at least one must be given, and each
		// one that is filled is checked by its own rule.
		if(!rbtn_dh.isChecked() && !rbtn_sh.isChecked()){
			showToastLong(getString(R.string.address_mod_wrong_type));
		}else if(TextUtils.isEmpty(name)){
			showToastLong(getString(R.string.address_mod_wrong_unite));
		}else if(TextUtils.isEmpty(linkMan)){
			showToastLong(getString(R.string.address_mod_wrong_linkman));
		}else if(TextUtils.isEmpty(mobile) && TextUtils.isEmpty(tel)){
			showToastLong(getString(R.string.address_mod_wrong_phones));
		}else if(!TextUtils.isEmpty(mobile) && !checkPhone(1, mobile)){
			showToastLong(getString(R.string.address_mod_wrong_mobile));
		}else if(!TextUtils.isEmpty(tel) && !checkPhone(0, tel)){
			showToastLong(getString(R.string.address_mod_wrong_tel));
		}else if(scpv_city.getSelectIds()[0] == 0 || scpv_city.getSelectIds()[0] == -1){
			showToastLong(getString(R.string.address_mod_wrong_province));
		}else if(scpv_city.getSelectIds()[1] == 0 || scpv_city.getSelectIds()[1] == -1){
			showToastLong(getString(R.string.address_mod_wrong_city));
		}else if(scpv_city.getSelectIds()[2] == 0 || scpv_city.getSelectIds()[2] == -1){
			showToastLong(getString(R.string.address_mod_wrong_area));
		}else if(TextUtils.isEmpty(address)){
			showToastLong(getString(R.string.register_fillform_wrong_addrmsg));
		}else{
			Region province = new Region();
			Region city = new Region();
			Region district = new Region();
			province.setId(scpv_city.getSelectIds()[0]+"");
			city.setId(scpv_city.getSelectIds()[1]+"");
			district.setId(scpv_city.getSelectIds()[2]+"");
			// The saved type is the reverse of the select extra: rbtn_dh sends 1 and rbtn_sh sends
			// 0. iniAddress reads it back the same way, with type 1 checking rbtn_dh.
			Integer itype = 0;
			if(rbtn_dh.isChecked()){
				itype = 1;
			}else{
				itype = 0;
			}
			// Carries address_id and the fetched version, or 0 when nothing was fetched. The last
			// argument is always 1.
			TdAddr addr = new TdAddr(address_id, version, name, itype, linkMan,
					tel, mobile, province, city, district, address, new BigDecimal("1"));
			AddressRequest.AddressAddRequest request = new AddressRequest.AddressAddRequest(addr,
					myuser.getUserInfo().getUserId()+"");
			ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(
					REQUEST_MOD));
		}
	} 
	
	/**
	 * 修改UI数据
	 * 
	 * @param temp
	 */
	private void iniAddress(TdAddr temp) {
		// Type 1 checks rbtn_dh and any other value checks rbtn_sh, which mirrors what
		// submitRequest sends.
		if(temp.getType().intValue() == 1){
			rbtn_dh.setChecked(true);
		}else{
			rbtn_sh.setChecked(true);
		}

		edt_unite.setText(temp.getName());
		edt_link_man.setText(temp.getLinkMan());
		edt_mobile.setText(temp.getMobile());
		edt_tel.setText(temp.getTel());
		edt_adderss.setText(temp.getAddress());
		// A region that is missing or has an empty or non-digit id stays 0, which submit treats as
		// not chosen.
		int province = 0, city = 0, district = 0;
		if (temp.getProvince() != null && !TextUtils.isEmpty(temp.getProvince().getId()) && TextUtils.isDigitsOnly(temp.getProvince().getId())) {
			province = Integer.parseInt(temp.getProvince().getId());
		}
		if (temp.getCity() != null && !TextUtils.isEmpty(temp.getCity().getId()) && TextUtils.isDigitsOnly(temp.getCity().getId())) {
			city = Integer.parseInt(temp.getCity().getId());
		}
		if (temp.getDistrict() != null && !TextUtils.isEmpty(temp.getDistrict().getId()) && TextUtils.isDigitsOnly(temp.getDistrict().getId())) {
			district = Integer
					.parseInt(temp.getDistrict().getId());
		}
		// The ids are passed in province, city, district order, matching the indices that
		// submitRequest reads back.
		scpv_city.setSelectIds(province, city, district);
	}

	/**
	 * 请求网络
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		/**
		 * Either REQUEST_GET or REQUEST_MOD; it picks the success branch in onSuccess.
		 */
		int type;// 类型

		ConnectServer(int type) {
			this.type = type;
		}

		@Override
		public void onStart() {
			popDialog.show(AddressModActivity.this);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			popDialog.hide();
			BaseResponse res = new BaseResponse(response);
			// A false flag or a code other than OK only shows the description and leaves the form
			// unchanged.
			if (res.getFlag()) {
				switch (res.getCode()) {
				case HttpStatus.OK:// 操作成功
					// A fetch stores the returned address so its version goes out with the next
					// save. A save shows the add or modify toast, chosen by address_id, and then
					// closes the screen.
					if (type == REQUEST_GET) {
						maddress = res.getObj(TdAddr.class);
						iniAddress(maddress);
					} else {
						if (address_id > 0) {
							showToastLong(getString(R.string.address_mod_suceed));
						} else {
							showToastLong(getString(R.string.address_add_suceed));
						}
						iActManage.finishActivity(AddressModActivity.this);
					}
					break;
				default:
					showToastShort(res.getDescription());
					break;
				}
			} else {
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			// Only shows the message. The form keeps its contents, so the user can submit again.
			showToastShort(msg);
		}
	}

}
