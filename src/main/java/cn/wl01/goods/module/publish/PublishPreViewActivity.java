/*
 * Shows a read-only preview of an order being filled in and lets the user save it as a draft or
 * publish it. On initData it reads the values stored under Constant.PUBLISH_PRE from
 * SavaFillMsgDao into string fields and the two address lists, then sends a preview request whose
 * reply fills the charge panel. Save and publish each build a PublishDoRequest from those same
 * fields, turn it into JSON and skip the call when it equals the last request of that kind that
 * succeeded. One ConnectServer class handles all three replies and switches on its type code: 0
 * for preview, 1 for publish, 2 for save.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.engine.MappingManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.PublishPreCharge;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.entity.TdGoods;
import cn.wl01.goods.base.entity.TdOrder;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.base.http.request.PublishRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 填单预览界面   : 1 暂存   2 点击一下 发布订单
 */
public class PublishPreViewActivity extends BaseActivity {

	private TextView				tv_good_msg, tv_type;

	private MyListView				lv_addr_th, lv_addr_sh;

	private Button					btn_close, btn_next;

	/**
	 * adapter_th lists addresses whose type is 1 and adapter_sh lists all the others; both are
	 * filled in getSaveData.
	 */
	private AddressAdapter			adapter_sh, adapter_th;
	private SavaFillMsgDao			sdbObject;

	/**
	 * The pattern gives two decimals and at least one integer digit, so 3.456 is shown as "3.46"
	 * and 0.5 as "0.50".
	 */
	private DecimalFormat			dformat		= new DecimalFormat("#0.00");// 四舍五入
	private String					thdate		= "", shdate = "";

	/**
	 * Sums of getWaitTime for each address group, added up once in getSaveData and shown in
	 * setChargeText.
	 */
	private double					time_sh, time_th;

	/**
	 * Raw JSON strings copied from storage and passed on unchanged in the requests; each stays
	 * empty when its key is missing.
	 */
	private String					str_tdo		= "";
	private String					addrs		= "", goods = "", charge = "", vhcMode = "";
	private String					vhcs		= "", recIvo = "";

	/**
	 * JSON of the last publish request that succeeded, saved through savePublish; publishRequest
	 * refuses to send an identical request.
	 */
	private String					last_publish		= "";

	/**
	 * JSON of the last save request that succeeded; saveRequest compares against it in the same
	 * way.
	 */
	private String					last_publish_pre	= "";

	/**
	 * JSON of the request most recently built; the success handler stores it into last_publish or
	 * last_publish_pre depending on the callback type.
	 */
	private String					tmp_publish			= "";

	/**
	 * Start time in milliseconds of a publish request in progress, or 0 when none is running;
	 * backTo reads it.
	 */
	private long					timeTem		= 0;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_preview);
	}

	@Override
	public void initUI() {
		((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.publish_preview_title);
		TextView tv_title_bar_save = (TextView) findViewById(R.id.tv_title_bar_save);

		lv_addr_sh = (MyListView) findViewById(R.id.lv_addr_sh);
		lv_addr_th = (MyListView) findViewById(R.id.lv_addr_th);

		tv_good_msg = (TextView) findViewById(R.id.tv_good_msg);
		tv_type = (TextView) findViewById(R.id.tv_type);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_close = (Button) findViewById(R.id.btn_close);
		tv_title_bar_save.setText(getString(R.string.publish_save_order));
		tv_title_bar_save.setVisibility(View.VISIBLE);

		tv_title_bar_save.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_close.setOnClickListener(this);

		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Both adapters must exist before getSaveData runs, because it adds the stored addresses
		// straight into their lists.
		adapter_th = new AddressAdapter(this, new ArrayList<TdAddr>(), true);
		lv_addr_th.setAdapter(adapter_th);

		adapter_sh = new AddressAdapter(this, new ArrayList<TdAddr>(), false);
		lv_addr_sh.setAdapter(adapter_sh);

		sdbObject = new SavaFillMsgDao(this);
		// getSaveData must come before preRequest, which reads the fields it fills.
		getSaveData();

		preRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_bar_cancel:// 返回
			case R.id.btn_close:// 关闭
				backTo();
				break;
			case R.id.rl_invoice:// 发票信息
				popDialog.show(this);
				break;

			case R.id.tv_title_bar_save:// 保存信息
				saveRequest();
				break;
			case R.id.btn_next:// 确认发布
				publishRequest();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent through backTo, so the 8-second guard covers the hardware key
		// too.
		boolean isKey = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTo();
			isKey = true;
		} else {
			isKey = super.onKeyDown(keyCode, event);
		}
		return isKey;
	}

	private void backTo() {
		// While timeTem is 0 the difference equals the current epoch time, far above 8000, so
		// leaving is allowed. Example: publish starts at t and back is pressed at t+3000, so the
		// toast is shown and the screen stays.
		if (System.currentTimeMillis() - timeTem <= 8000) {// 发布请求进行中8秒内点击返回 显示toast，不返回
			showToastLong("正在发布中...,请稍等8秒时间");
			return;
		}
		iActManage.finishActivity(this);
	}

	/**
	 * Builds a new list of three default TdAddr objects each time it is called.
	 */
	public ArrayList<TdAddr> getData() {
		ArrayList<TdAddr> ds = new ArrayList<TdAddr>();
		ds.add(new TdAddr());
		ds.add(new TdAddr());
		ds.add(new TdAddr());
		return ds;
	}

	//保存最后发布的数据
	private void savePublish(String tmp) {
		// Stored under the key "last_publish", which getSaveData reads back when the screen is
		// next opened.
		sdbObject.save(Constant.PUBLISH_PRE, "last_publish", tmp);
	}

	private void getSaveData() {
		String temps;
		HashMap<String, String> map = sdbObject.getWidgetValue(Constant.PUBLISH_PRE);
		// With nothing stored, every field stays empty and the goods and type texts are never set.
		if (null == map || map.size() == 0) {
			return;
		}
		temps = map.get("last_publish");
		if (null != temps) {
			last_publish = map.get("last_publish");
		}
		temps = map.get("last_publish_pre");
		if (null != temps) {
			last_publish_pre = map.get("last_publish_pre");
		}
		temps = map.get("addrs");
		if (null != temps) {
			addrs = temps;
			ArrayList<TdAddr> list_addr = (ArrayList<TdAddr>) GsonUtils.fromJsonList(temps, TdAddr.class);
			ArrayList<TdAddr> thlist = new ArrayList<TdAddr>();
			ArrayList<TdAddr> shlist = new ArrayList<TdAddr>();
			// Type 1 goes to the th list and any other type to the sh list, with wait times summed
			// per group. Example: types 1 (2h), 2 (1.5h) and 2 (1h) give time_th 2.0 and time_sh
			// 2.5.
			for (TdAddr addr : list_addr) {
				if (addr.getType() == 1) {
					thlist.add(addr);
					time_th += addr.getWaitTime();
				} else {
					time_sh += addr.getWaitTime();
					shlist.add(addr);
				}
			}
			adapter_th.getData().addAll(thlist);
			adapter_th.notifyDataSetChanged();

			adapter_sh.getData().addAll(shlist);
			adapter_sh.notifyDataSetChanged();
		}

		temps = map.get("goods");
		String name = "";
		Double weight = 0.0, volume = 0.0, value = 0.0;
		if (null != temps) {
			goods = temps;
			ArrayList<TdGoods> tgoods = (ArrayList<TdGoods>) GsonUtils.fromJsonList(temps, TdGoods.class);
			if (null != tgoods) {
				// Blank names are skipped, but their value, weight and volume still count. Names
				// are joined with a space and the trailing one is cut, so "A", "" and "B" become
				// "A B".
				for (TdGoods good : tgoods) {
					if (!TextUtils.isEmpty(good.getName())) {
						name += good.getName() + " ";
					}
					value += good.getGoodsValue();
					weight += good.getWeight();
					volume += good.getVolume();
				}
			}
			if (!TextUtils.isEmpty(name)) {
				name = name.substring(0, name.length() - 1);
			}
		}

		String model = "", pay = "";
		temps = map.get("pickDate");
		if (!TextUtils.isEmpty(temps)) {
			thdate = temps;
		}
		temps = map.get("arriDate");
		if (!TextUtils.isEmpty(temps)) {
			shdate = temps;
		}
		temps = map.get("tdo");
		if (!TextUtils.isEmpty(temps)) {
			str_tdo = temps;
			TdOrder tdo = GsonUtils.fromJson(temps, TdOrder.class);
			// The parsed order must have a type and a mode, because their ids are read directly.
			model = MappingManager.getTranMode(tdo.getType().getId());
			pay = MappingManager.getPayMode(tdo.getMode().getId());
		}
		// 计算货物的相关信息
		tv_good_msg.setText(String.format(getString(R.string.publish_pre_good), name, dformat.format(weight), dformat
				.format(volume), dformat.format(value)));

		tv_type.setText(String.format(getString(R.string.publish_pre_type), thdate, shdate, model, pay));

		temps = map.get("charge");
		if (!TextUtils.isEmpty(temps)) {
			charge = temps;
		}

		temps = map.get("vhcMode");
		if (!TextUtils.isEmpty(temps)) {
			vhcMode = temps;
		}
		temps = map.get("vhcs");
		if (!TextUtils.isEmpty(temps)) {
			vhcs = temps;
		}
		temps = map.get("recIvo");
		if (!TextUtils.isEmpty(temps)) {
			recIvo = temps;
		}
	}

	private void preRequest() {
		// The preview request leaves out vhcs, which only the save and publish requests carry.
		PublishRequest.PublishPreViewRequest request = new PublishRequest.PublishPreViewRequest(myuser.getUserInfo().getUserId()
				+ "", thdate, shdate, str_tdo, addrs, goods, charge, vhcMode, recIvo);
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(0));
	}

	private void saveRequest() {
		TdOrder tdo = null;
		if (!TextUtils.isEmpty(str_tdo)) {
			// Only this parsed copy gets status 0 and has its "id" handled by Request.clearId0;
			// str_tdo itself stays unchanged for publishing. With no stored order an empty string
			// is sent.
			tdo = GsonUtils.fromJson(str_tdo, TdOrder.class);
			tdo.setStatus(0);
		}
		PublishRequest.PublishDoRequest request = new PublishRequest.PublishDoRequest(myuser.getUserInfo().getUserId() + "", thdate,
				shdate, tdo == null ? "" : Request.clearId0("id",GsonUtils.createGsonString(tdo)), addrs, goods, charge, vhcMode, vhcs, recIvo);
		tmp_publish = GsonUtils.createGsonString(request);
		// An empty last_publish_pre never matches, so the first save always goes through.
		if (!TextUtils.isEmpty(last_publish_pre) && last_publish_pre.equals(tmp_publish)) {
			showToastLong(getString(R.string.publish_preview_save_again));
			return;
		}
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(2));
	}

	private void publishRequest() {
		PublishRequest.PublishDoRequest request = new PublishRequest.PublishDoRequest(myuser.getUserInfo().getUserId() + "", thdate,
				shdate, str_tdo, addrs, goods, charge, vhcMode, vhcs, recIvo);
		tmp_publish = GsonUtils.createGsonString(request);
		if (!TextUtils.isEmpty(last_publish) && last_publish.equals(tmp_publish)) {
			showToastLong(getString(R.string.publish_preview_again));
			return;
		}
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(1));

	}

	public void setChargeText(PublishPreCharge temp) {

		// The charge and button panels only become visible after a preview reply succeeds.
		findViewById(R.id.ll_charges).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_mbtn).setVisibility(View.VISIBLE);
		TextView tv_distant = (TextView) findViewById(R.id.tv_distant);
		TextView tv_charge_main = (TextView) findViewById(R.id.tv_charge_main);
		TextView tv_charge_other = (TextView) findViewById(R.id.tv_charge_other);
		tv_distant.setText(String.format(getString(R.string.publish_pre_distant), temp.getMileage(), temp
				.getOverMileage(), time_th + "", time_sh + ""));

		tv_charge_main.setText(String.format(getString(R.string.publish_pre_charge_main), temp.getChargeMain(), temp
				.getChargeOverDist(), temp.getChargeOverTime()));

		tv_charge_other.setText(String.format(getString(R.string.publish_pre_charge_other), temp.getChargeInsu(), temp
				.getChargeRece(), temp.getChargeInvc()));

	}

	class AddressAdapter extends GenericityMuAdapter<TdAddr> {

		/**
		 * True for adapter_th. It picks the label prefix, the colour, the border and the wait-time
		 * label of each row.
		 */
		boolean	is_dh	= false;

		public AddressAdapter(Context mContext, List<TdAddr> data, boolean is_dh) {
			super(mContext, data);
			this.is_dh = is_dh;
		}

		@Override
		public View getListItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = View.inflate(mContext, R.layout.item_order_pre_address, null);
			TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
			TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);

			// The province, city and district of each address must be non-null. The contact uses
			// the mobile number and falls back to tel when the mobile is empty.
			TdAddr address = mData.get(position);
			String timeLabel = "";
			if (is_dh) {
				// Rows are numbered from 1 within each list.
				tv_type.setText(getString(R.string.publish_preview_ti) + (position + 1));
				tv_type.setTextColor(getResources().getColor(R.color.blue_18aaf8));
				tv_type.setBackgroundResource(R.drawable.shade_round_border_blue);
				timeLabel = getString(R.string.publish_preview_titime);
			} else {
				tv_type.setText(getString(R.string.publish_preview_xie) + (position + 1));
				tv_type.setTextColor(getResources().getColor(R.color.yellow_ff8a00));
				tv_type.setBackgroundResource(R.drawable.shade_round_border_yellow);
				timeLabel = getString(R.string.publish_preview_xietime);
			}

			tv_address
					.setText(address.getProvince().getName() + address.getCity().getName()
							+ address.getDistrict().getName() + "，" + address.getAddress() + "，"
							+ address.getLinkMan() + "("
							+ (TextUtils.isEmpty(address.getMobile()) ? address.getTel() : address.getMobile()) + ")，"
							+ timeLabel + address.getWaitTime() + getString(R.string.publish_preview_hour));

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}

	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {

		/**
		 * Picks both the reply handling and whether the publish timer is set: 0 preview, 1
		 * publish, 2 save.
		 */
		int	type	= 0;

		public ConnectServer(int type) {
			this.type = type;
		}

		@Override
		public void onStart() {
			// Both buttons stay disabled for any request and are enabled again in onFinish.
			btn_next.setEnabled(false);
			btn_close.setEnabled(false);
			popDialog.show(PublishPreViewActivity.this, 1);
			if (type == 1) {
				// Only publishing sets the timer, so preview and save never block backTo.
				timeTem = System.currentTimeMillis();
			}
		}

		@Override
		public void onFinish() {
			btn_next.setEnabled(true);
			btn_close.setEnabled(true);
			popDialog.hide();
			if (type == 1) {
				timeTem = 0;// 表示可以取消发布
			}
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// A reply counts as success only when the flag is set and the code is HttpStatus.OK;
			// otherwise its description is shown.
			if (res.getFlag() && (res.getCode() == HttpStatus.OK)) {
				if (type == 0) {
					PublishPreCharge temp = GsonUtils.fromJson(res.getData(), PublishPreCharge.class);
					setChargeText(temp);

				} else if (type == 1) {
					//发布成功
					savePublish(tmp_publish);
					// Storing the JSON before moving on means pressing publish again with the same
					// data is refused.
					startActivity(PublishSuceedActivity.class);

				} else {
					// The draft JSON is persisted, then the publish screens are closed and
					// DraftListActivity is started unless iActManage.findClass reports it already
					// open.
					sdbObject.save(Constant.PUBLISH_PRE, "last_publish_pre", tmp_publish);
					showToastLong(getString(R.string.publish_preview_save_suceed));
					PublishSuceedActivity.finishPublishActivitys();
					if(!iActManage.findClass(DraftListActivity.class)){
						startActivity(DraftListActivity.class);
					}
				}
			} else {
				showToastLong(res.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			// No stored JSON changes on failure, so the same request can be sent again.
			showToastLong(msg);
		}
	}
}
