/*
 * Collects a company registration form, keeps an unfinished draft in SavaFillMsgDao under the
 * CARNOREGIST key, and submits it to the server. initData fills the company-type selector and
 * restores any saved draft into the fields; saveData writes the fields back whenever the user
 * leaves through title cancel or the back key. submitRequest checks the required fields in a fixed
 * order, builds a ShipperIntention with optional amounts and sends a RegistRequest. ConnectServer
 * handles the reply: on success it deletes the draft and opens RegSubmitSuceedActivity with the
 * returned id, otherwise it shows the server message.
 */
package cn.wl01.goods.module.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.BaseEntity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.CompanyType;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.Region;
import cn.wl01.goods.base.entity.ShipperIntention;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.RegistRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.LayoutSelectButton2;
import cn.wl01.goods.cm.widget.SearchPopView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegFormActivity extends BaseActivity {
	/***
	 * 注册表单缓存键
	 */
	private final String CARNOREGIST = "regist_pre_";
	/***
	 * 注册公司类型
	 */
	private LayoutSelectButton2 lsbtn_type;
	/***
	 * 选哟的城市
	 */
	private SearchPopView scpv_city;
	/***
	 * 联系人姓名
	 */
	private ClearEditText edt_blank_man;
	/***
	 * 公司名字
	 */
	private ClearEditText edt_company;
	/***
	 * 公司地址
	 */
	private ClearEditText edt_address;
	/***
	 * 年物流成本
	 */
	private ClearEditText edt_money_wuliu;
	/***
	 * 年周转量
	 */
	private ClearEditText edt_money_turnover;
	/***
	 * 注册资本
	 */
	private ClearEditText edt_money_register;
	/***
	 * 年物流成本
	 */
	private RelativeLayout rl_money_wuliu;
	/***
	 * 年周转量
	 */
	private RelativeLayout rl_money_turnover;
	/***
	 * 注册资本
	 */
	private RelativeLayout rl_money_register;
	/***
	 * 可选备注
	 */
	private TextView tv_optional_beizhu;
	/***
	 * 数据缓存数据库
	 */
	private SavaFillMsgDao sdbObject;
	/**
	 * Set only from the draft's "contact_mobile" entry; without one it stays "" and is sent that
	 * way.
	 */
	private String contact_mobile = "";
	/***
	 * 页面键值存储
	 */
	private KVActivitys kact;
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reg_form);
	}
	
	@Override
	public void initUI() {
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		tv_title_bar_title.setText(R.string.register_fillform_title);
		tv_optional_beizhu = (TextView) findViewById(R.id.tv_optional_beizhu);
		rl_money_wuliu = (RelativeLayout) findViewById(R.id.rl_money_wuliu);
		rl_money_turnover = (RelativeLayout) findViewById(R.id.rl_money_turnover);
		rl_money_register = (RelativeLayout) findViewById(R.id.rl_money_register);
		edt_blank_man = (ClearEditText) findViewById(R.id.edt_blank_man);
		edt_company = (ClearEditText) findViewById(R.id.edt_company);
		lsbtn_type = (LayoutSelectButton2) findViewById(R.id.lsbtn_type);
		scpv_city = (SearchPopView) findViewById(R.id.scpv_city);
		edt_address = (ClearEditText) findViewById(R.id.edt_address);

		edt_money_wuliu = (ClearEditText) findViewById(R.id.edt_money_wuliu);
		edt_money_turnover = (ClearEditText) findViewById(R.id.edt_money_turnover);
		edt_money_register = (ClearEditText) findViewById(R.id.edt_money_register);
		
		// Each amount field is switched to decimal input before any draft value is restored into
		// it.
		edt_money_wuliu.setXiaoShu();
		edt_money_turnover.setXiaoShu();
		edt_money_register.setXiaoShu();

		// 设置scpv_city显示位置
		scpv_city.setCenter(true);
		
		tv_optional_beizhu.setOnClickListener(this);
		rl_money_wuliu.setOnClickListener(this);
		rl_money_turnover.setOnClickListener(this);
		rl_money_register.setOnClickListener(this);
		
		findViewById(R.id.btn_next).setOnClickListener(this);
		
	}

	/**
	 * The type selector's data is set before getSaveData so the restored companyType id has
	 * entries to match.
	 */
	@Override
	public void initData() {
		// 使用数据缓存组件类
		sdbObject = new SavaFillMsgDao(mApplication);
		// 设置类别id
		lsbtn_type.setData(getDate());
		getSaveData();
		
		kact = new KVActivitys(this);
		
	}
	
	/***
	 * 初始化常量数据
	 */
	private List<HashMap<String,String>> getDate(){
		List<CompanyType> listv = BaseInfoManager.getCompanyTypeList(this);
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		for (CompanyType type : listv) {
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put(type.getId()+"", type.getName());
			list.add(temp);
		}
		return list;
	}
	/**
	 * 显示或隐藏备注信息
	 */
	private void setShow() {
		// The three optional amount rows always change together, so checking the first row's
		// visibility gives the current state.
		if (rl_money_wuliu.getVisibility() == View.GONE) {
			tv_optional_beizhu.setText(getString(R.string.register_form_optional_beizhu));
			rl_money_wuliu.setVisibility(View.VISIBLE);
			rl_money_turnover.setVisibility(View.VISIBLE);
			rl_money_register.setVisibility(View.VISIBLE);
		} else {
			tv_optional_beizhu.setText(getString(R.string.register_form_optional_beizhu_spread));
			rl_money_wuliu.setVisibility(View.GONE);
			rl_money_turnover.setVisibility(View.GONE);
			rl_money_register.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		// The region is stored as its three ids joined by commas, e.g. "11,1101,110101", which
		// getSaveData splits back apart.
		sdbObject.save(CARNOREGIST, "scpv_thcity", scpv_city.getSelectIds()[0]+","+scpv_city.getSelectIds()[1]+","+scpv_city.getSelectIds()[2]);
		sdbObject.save(CARNOREGIST, "name", edt_company.getText().toString());
		sdbObject.save(CARNOREGIST, "contact_name", edt_blank_man.getText().toString());
		sdbObject.save(CARNOREGIST, "address", edt_address.getText().toString());
		sdbObject.save(CARNOREGIST, "companyType", lsbtn_type.getValueId());
		sdbObject.save(CARNOREGIST, "regCapital", edt_money_register.getText().toString());
		sdbObject.save(CARNOREGIST, "annualTurnover", edt_money_turnover.getText().toString());
		sdbObject.save(CARNOREGIST, "logisticsCost", edt_money_wuliu.getText().toString());
	}

	/**
	 * 获取数据
	 */
	private void getSaveData() {
		// An empty map means no draft, and every field keeps its layout default.
		HashMap<String, String> map = sdbObject.getWidgetValue(CARNOREGIST);
		if (map.size() != 0) {
			contact_mobile = map.get("contact_mobile");
			// A missing or empty entry is written as "" instead of passing null to setText.
			edt_company.setText(TextUtils.isEmpty(map.get("name")) ? "" : map.get("name"));
			edt_blank_man.setText(TextUtils.isEmpty(map.get("contact_name")) ? "" : map.get("contact_name"));
			edt_address.setText(TextUtils.isEmpty(map.get("address")) ? "" : map.get("address"));
			lsbtn_type.setValueId(TextUtils.isEmpty(map.get("companyType")) ? "" : map.get("companyType"));
			edt_money_register.setText(TextUtils.isEmpty(map.get("regCapital")) ? "" : map.get("regCapital"));
			edt_money_turnover.setText(TextUtils.isEmpty(map.get("annualTurnover")) ? "" : map.get("annualTurnover"));
			edt_money_wuliu.setText(TextUtils.isEmpty(map.get("logisticsCost")) ? "" : map.get("logisticsCost"));
			String diqus = map.get("scpv_thcity");
			if(diqus != null){
				String[] temps = diqus.split(",");
				// Needs at least three parts; any part that is not all digits, such as "-1", is
				// restored as 0, which means not selected.
				if(temps.length > 2){
					scpv_city.setSelectIds(TextUtils.isDigitsOnly(temps[0]) ? Integer.parseInt(temps[0]) : 0, 
							TextUtils.isDigitsOnly(temps[1]) ? Integer.parseInt(temps[1]) : 0, 
							TextUtils.isDigitsOnly(temps[2]) ? Integer.parseInt(temps[2]) : 0);
				}
			}
		}
	}

	/**
	 * 提交数据
	 */
	private void submitRequest() {
		String name = edt_company.getText().toString().trim();
		String contact_name = edt_blank_man.getText().toString().trim();
		String address = edt_address.getText().toString().trim();
		
		// Checks run in a fixed order and only the first failure is shown as a toast; the request
		// is sent only when all pass.
		if (TextUtils.isEmpty(contact_name)) {
			showToastLong(getString(R.string.register_fillform_wrong_name));
		}else if (TextUtils.isEmpty(name)) {
			showToastLong(getString(R.string.register_fillform_wrong_company));
		}else if (!TextUtils.isDigitsOnly(lsbtn_type.getValueId()) || TextUtils.isEmpty(lsbtn_type.getValueId())) {
			showToastLong(getString(R.string.register_fillform_wrong_companytype));
		}else if (scpv_city.getSelectIds()[0] == 0 || scpv_city.getSelectIds()[0] == -1) {
			showToastLong(getString(R.string.register_fillform_wrong_province));
		}else if (scpv_city.getSelectIds()[1] == 0 || scpv_city.getSelectIds()[1] == -1) {
			showToastLong(getString(R.string.register_fillform_wrong_city));
		}else if (scpv_city.getSelectIds()[2] == 0 || scpv_city.getSelectIds()[2] == -1) {
			showToastLong(getString(R.string.register_fillform_wrong_area));
		}else if (TextUtils.isEmpty(address)) {
			showToastLong(getString(R.string.register_fillform_wrong_addrmsg));
		}else{
			Region region = new Region();
			// Uses the area id when one is set, falling back to the city id.
			if (scpv_city.getSelectIds()[2] != 0 && scpv_city.getSelectIds()[2] != -1) {
				region.setId(scpv_city.getSelectIds()[2]+"");
			}else{
				region.setId(scpv_city.getSelectIds()[1]+"");
			}
			
			Dict companyType = new Dict();
			companyType.setId(Integer.parseInt(lsbtn_type.getValueId()));
			
			// Amounts left empty stay null. enterpriseScale is always null here. The leading "0"
			// reads a bare "." (which setXiaoShu lets through) as 0 instead of throwing.
			BigDecimal regCapital = null,annualTurnover = null,logisticsCost = null,enterpriseScale = null;
			if (!TextUtils.isEmpty(edt_money_register.getText().toString())) {
				// E.g. "12.5" becomes "012.5", which BigDecimal reads as 12.5.
				regCapital = new BigDecimal("0" + edt_money_register.getText().toString());
			}
			
			if (!TextUtils.isEmpty(edt_money_turnover.getText().toString())) {
				annualTurnover = new BigDecimal("0" + edt_money_turnover.getText().toString());
			}
			
			if (!TextUtils.isEmpty(edt_money_wuliu.getText().toString())) {
				logisticsCost = new BigDecimal("0" + edt_money_wuliu.getText().toString());
			}
			
			ShipperIntention regShipper = new ShipperIntention(name, contact_name, contact_mobile, address, 
					companyType, region, null, regCapital,
					annualTurnover, logisticsCost, enterpriseScale, null);
			
			RegistRequest request = new RegistRequest(regShipper);
			// ConnectServer handles the reply; the form stays open while the request is pending.
			ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer());
		}
	}

	/**
	 * Title cancel saves the draft before closing, so the form can be restored next time; btn_next
	 * submits and tv_optional_beizhu toggles the optional rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			saveData();
			iActManage.finishActivity(this);
			break;
		case R.id.btn_next:
			submitRequest();
			break;
		case R.id.tv_optional_beizhu:
			setShow();
			break;
		default:
			break;
		}
	}

	/**
	 * 监听手机返回键
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves the draft on back but still returns super's result, so the normal back behaviour
		// goes ahead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 手机上返回键保存数据
			saveData();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * 连接回调类
	 * 
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		/**
		 * The progress dialog is hidden in onSuccess and onFailure rather than in onFinish.
		 */
		@Override
		public void onStart() {
			popDialog.show(RegFormActivity.this);
		}
		
		@Override
		public void onFinish() {
			
		}

		@Override
		public void onSuccess(String response) {
			popDialog.hide();
			BaseResponse res = new BaseResponse(response);
			// Both the flag and an OK code are required; only then is the draft dropped and the
			// next screen opened.
			if(res.getFlag() && res.getCode() == HttpStatus.OK){
				sdbObject.delWidgets(CARNOREGIST);
				// Reads the data part as BackIntenId and passes its id as "userId" to
				// RegSubmitSuceedActivity.
				BackIntenId back = GsonUtils.fromJson(res.getData(), BackIntenId.class);
				Bundle data = new Bundle();
				data.putLong("userId", back.getId());
				startActivity(RegSubmitSuceedActivity.class, data);
			}else{
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			popDialog.hide();
		}
	}
	
	/***
	 * 用于转换注册数据
	 * 
	 */
	private class BackIntenId extends BaseEntity{
		/**
		 * Starts at 0 and is filled by Gson from the reply's data.
		 */
		private long intent_id = 0;
		
		private void setId(long id){
			intent_id = id;
		}
		private long getId(){
			// Reads the id back through BaseEntity.getValue and casts the result to Long before
			// unboxing.
			return (Long) getValue(intent_id);
		}
	}

}
