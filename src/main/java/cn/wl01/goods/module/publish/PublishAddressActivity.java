/*
 * Runs the shipment-posting form that collects pickup and delivery times and two ordered, editable
 * lists of pickup and delivery addresses. The rows start from one of three sources: the per-user
 * local cache, a server draft when an order id is passed in, or a find-car object passed in the
 * intent. Each row is a live TdAddr that text watchers and region listeners change in place. An
 * init request loads the PublishIni rules, and the time pickers and the time checks depend on it.
 * When the user moves on, check validates everything, then saveData and savePublish write it to
 * SavaFillMsgDao before PublishGoodActivity opens.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.engine.PhoneCheck;
import cn.wl01.goods.base.engine.ProvinceManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.DraftMsg;
import cn.wl01.goods.base.entity.PublishIni;
import cn.wl01.goods.base.entity.Region;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.base.http.request.DraftRequest;
import cn.wl01.goods.base.http.request.PublishRequest;
import cn.wl01.goods.cm.util.DateStyle;
import cn.wl01.goods.cm.util.DateUtil;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.MyListView;
import cn.wl01.goods.cm.widget.SearchPopView;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimeListener;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimePicker;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PublishAddressActivity extends BaseActivity {
	private ScrollView sv_form;
	private LinearLayout layout_error;// 错误界面布局
	private LinearLayout ll_mbtn;// 按钮布局

	private TextView tv_receive_time;// 收货时间
	private TextView tv_send_time;// 发货时间
	private MyListView lv_thaddress_list;// 装货地址
	private MyListView lv_shaddress_list;// 收货地址
	private Button btn_next;// 点击下一步

	private SlideDateTimePicker sendTimePicker;
	private SlideDateTimePicker receiveTimePicker;

	/**
	 * adapter1 holds the pickup rows (type 1) and adapter2 the delivery rows (type 0). Their data
	 * lists are the working model: watchers edit them, and saveData, savePublish and check read
	 * them.
	 */
	private MsgAdapter1 adapter1;
	private MsgAdapter2 adapter2;
	/**
	 * Stays null until the init response arrives in ConnectServer. checkTime dereferences it, so
	 * every time check depends on that response.
	 */
	private PublishIni iniObject;
	private PublishIni.FindCarObject findCarObject;

	/**
	 * Formats picked dates into the two time fields and the error messages. The same field text is
	 * later parsed back with DateUtil.StringToDate in check and checkTime.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(DateStyle.YYYY_MM_DD_HH_MM.getValue());
	private SavaFillMsgDao sdbObject;
	/**
	 * Starts as the simple class name. initData appends the user id, so each user's cached form
	 * lives under its own key.
	 */
	private String LOCALSAVE = this.getClass().getSimpleName();
	/**
	 * A value above 0 selects the draft path in initData and in the reload click.
	 */
	private long draft_id = 0;
	private int tran_type = 0;
	int[] location = new int[2];
	Handler mHandler = new Handler();

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_address);
	}

	@Override
	public void initUI() {
		TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_title.setText(getString(R.string.publish_title));// 标题

		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);// 返回键
		sv_form = (ScrollView) findViewById(R.id.sv_form);// 表单布局
		layout_error = (LinearLayout) findViewById(R.id.layout_error);// 错误界面布局
		ll_mbtn = (LinearLayout) findViewById(R.id.ll_mbtn);// 按钮布局

		tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);// 收货时间
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);// 发货时间
		findViewById(R.id.rl_receive_time).setOnClickListener(this);// 收货时间
		findViewById(R.id.rl_send_time).setOnClickListener(this);// 发货时间

		lv_thaddress_list = (MyListView) findViewById(R.id.lv_thaddress_list);// 自定义listview列表
		lv_shaddress_list = (MyListView) findViewById(R.id.lv_shaddress_list);// 自定义listview列表
		btn_next = (Button) findViewById(R.id.btn_next);// 点击下一步

		layout_error.setOnClickListener(this);// 错误界面
		btn_next.setOnClickListener(this);// 点击下一步
	}

	@Override
	public void initData() {
		// The user id is appended only here, once. The reload path in onClick reuses the key as it
		// is.
		LOCALSAVE += myuser.getUserInfo().getUserId();
		popDialog.show(this);
		adapter1 = new MsgAdapter1(this, new ArrayList<TdAddr>());// 发货地址
		lv_thaddress_list.setAdapter(adapter1);

		adapter2 = new MsgAdapter2(this, new ArrayList<TdAddr>());// 收货地址
		lv_shaddress_list.setAdapter(adapter2);

		sdbObject = new SavaFillMsgDao(mApplication);
		Intent mintent = getIntent();
		if (mintent != null) {
			draft_id = mintent.getLongExtra("orderid", 0);
			tran_type = mintent.getIntExtra("typeId", 0);
			// When present, getSaveData throws away the cached or draft rows and replaces them
			// with one pickup row and one delivery row built from this object.
			findCarObject = (PublishIni.FindCarObject) mintent.getSerializableExtra("object");
		}
		popDialog.show(this);
		// The init request and the draft request both go out at once, and their responses can
		// arrive in either order. ConnectServer shows the form only after both pieces are in.
		publishIniRequest();
		if (draft_id > 0) {
			getDraftRequest(draft_id);
		} else {
			// Without a draft, the local cache is restored right away. Passing null also clears
			// any stored draft object.
			getSaveData(null);
		}
	}

	// 设置返回上个页面数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the address chosen in AddressSelectActivity. btn_select started that activity with
		// the row position as the request code.
		TdAddr address = null;
		if (data != null) {
			address = (TdAddr) data.getSerializableExtra("object");
		}
		if (address != null) {
			// The chosen address gets id 0, the same id the rows on this screen are created with.
			address.setId(0L);
			if (resultCode != RESULT_OK) {
				address.setIsSpread(true);
				// The address's own type picks the list (1 = pickup, otherwise delivery), and
				// requestCode is the index of the row it replaces. It arrives expanded.
				setAdressText(true, address.getType(), address, requestCode);
			}
		}

	}

	/**
	 * Caches the form under the per-user LOCALSAVE key: both time texts and both row lists as
	 * JSON. getSaveData reads it back with the same four keys.
	 */
	private void saveData() {
		sdbObject.save(LOCALSAVE, "tv_receive_time", tv_receive_time.getText().toString());
		sdbObject.save(LOCALSAVE, "tv_send_time", tv_send_time.getText().toString());
		sdbObject.save(LOCALSAVE, "adapter1", GsonUtils.createGsonString(adapter1.getData()));
		sdbObject.save(LOCALSAVE, "adapter2", GsonUtils.createGsonString(adapter2.getData()));
	}

	/**
	 * Writes the data for the next screen under Constant.PUBLISH_PRE: one combined address list
	 * plus the two time texts.
	 */
	private void savePublish() {
		List<TdAddr> tmp = new ArrayList<TdAddr>();
		tmp.addAll(adapter1.getData());
		tmp.addAll(adapter2.getData());
		for (TdAddr addr : tmp) {
			// 未填的装卸时间按 1 小时（与 check 相同），预览按它累计
			if (addr.getWaitTime() == null) {
				addr.setWaitTime(new BigDecimal(1));
			}
		}

		// Pickup rows come first, then delivery rows, in one JSON list. Request.clearId0 is run
		// over the "id" field before storing.
		sdbObject.save(Constant.PUBLISH_PRE, "addrs", Request.clearId0("id", GsonUtils.createGsonString(tmp)));
		sdbObject.save(Constant.PUBLISH_PRE, "pickDate", tv_send_time.getText().toString());
		sdbObject.save(Constant.PUBLISH_PRE, "arriDate", tv_receive_time.getText().toString());
	}

	/**
	 * Loads the form. A draft, when given, is first turned into rows and written into the local
	 * cache, so the draft and non-draft paths share the same read-back code below.
	 */
	private void getSaveData(DraftMsg msg) {
		if (msg != null) {
			List<TdAddr> list1 = new ArrayList<TdAddr>();
			List<TdAddr> list2 = new ArrayList<TdAddr>();
			if (msg.getAddr() != null) {
				for (DraftMsg.DrAddr addr : msg.getAddr()) {
					addr.getName();
					// The draft stores region ids as numbers. Each one becomes a Region with its
					// id as a string and the name looked up from ProvinceManager.
					TdAddr tmp = new TdAddr(0L, 0L, addr.getName(), addr.getType(), addr.getLinkMan(), addr.getTel(),
							addr.getMobile(),
							new Region(addr.getProvince() + "", ProvinceManager.getPositionName(this, (int) addr.getProvince())),
							new Region(addr.getCity() + "", ProvinceManager.getPositionName(this, (int) addr.getCity())),
							new Region(addr.getDistrict() + "", ProvinceManager.getPositionName(this, (int) addr.getDistrict())),
							addr.getAddress(), addr.getWaitTime());
					// Type 1 goes to the pickup list. A null type or any other value goes to the
					// delivery list.
					if (addr.getType() != null && addr.getType() == 1) {
						list1.add(tmp);
					} else {
						list2.add(tmp);
					}

				}
			}
			sdbObject.save(LOCALSAVE, "tv_receive_time", msg.getTdo().getArrTime());
			sdbObject.save(LOCALSAVE, "tv_send_time", msg.getTdo().getDelTime());
			sdbObject.save(LOCALSAVE, "adapter1", GsonUtils.createGsonString(list1));
			sdbObject.save(LOCALSAVE, "adapter2", GsonUtils.createGsonString(list2));

			// The whole draft is kept for later screens. Without one, the entry is overwritten
			// with an empty string so an earlier draft does not remain.
			sdbObject.save(Constant.PUBLISH_PRE, "draftobject", GsonUtils.createGsonString(msg));
		} else {
			sdbObject.save(Constant.PUBLISH_PRE, "draftobject", "");
		}
		// Both paths meet here: whatever sits in the cache fills the time fields and is appended
		// to the adapters' lists.
		HashMap<String, String> map = sdbObject.getWidgetValue(LOCALSAVE);
		if (map != null && map.size() != 0) {
			tv_receive_time.setText(map.get("tv_receive_time") == null ? "" : map.get("tv_receive_time"));
			tv_send_time.setText(map.get("tv_send_time") == null ? "" : map.get("tv_send_time"));
			List<TdAddr> tmp = null;
			if (map.get("adapter1") != null) {
				tmp = GsonUtils.fromJsonList(map.get("adapter1"), TdAddr.class);

			}
			if (tmp != null) {
				adapter1.getData().addAll(tmp);
				adapter1.notifyDataSetChanged();
			}
			tmp = null;
			if (map.get("adapter2") != null) {
				tmp = GsonUtils.fromJsonList(map.get("adapter2"), TdAddr.class);

			}
			if (tmp != null) {
				adapter2.getData().addAll(tmp);
				adapter2.notifyDataSetChanged();
			}
		}
			// A find-car object wins over the cache and the draft. Both lists are cleared and
			// rebuilt with one row each.
			if (findCarObject != null) {
				adapter1.getData().clear();
				adapter2.getData().clear();

				// Positions 0, 1 and 2 of the id array are the province, city and district ids.
				// The wait time defaults to 1, the same default savePublish uses.
				int[] ids = findCarObject.getPickAddress();
				TdAddr addr = new TdAddr(0L, 0L, "", 1, "", null, "",
						new Region(ids[0] + "", ProvinceManager.getPositionName(this, ids[0])),
						new Region(ids[1] + "", ProvinceManager.getPositionName(this, ids[1])),
						new Region(ids[2] + "", ProvinceManager.getPositionName(this, ids[2])), "", new BigDecimal(1));
				adapter1.add(addr);
				ids = findCarObject.getArrAddress();
				TdAddr addr1 = new TdAddr(0L, 0L, "", 0, "", null, "", new Region(ids[0] + "", ProvinceManager.getPositionName(this,
						ids[0])), new Region(ids[1] + "", ProvinceManager.getPositionName(this, ids[1])), new Region(ids[2] + "",
						ProvinceManager.getPositionName(this, ids[2])), "", new BigDecimal(1));
				adapter2.add(addr1);
			}

		// Each list always ends with at least one row. The adapters rely on this when they hide
		// the delete button for a single row, and ConnectServer relies on it when it decides to
		// show the form.
		if (adapter1.getData().size() == 0) {
			adapter1.add(new TdAddr(1));
		}
		if (adapter2.getData().size() == 0) {
			adapter2.add(new TdAddr(0));
		}

	}

	/**
	 * Draws the pickup rows. Each row binds its TdAddr to the edit fields, the region picker and
	 * the row buttons, and only one row is expanded at a time.
	 */
	class MsgAdapter1 extends GenericityMuAdapter<TdAddr> {

		public MsgAdapter1(Context context, List<TdAddr> data) {
			super(context, data);
		}

		@Override
		public View getListItemView(final int position, View convertView, ViewGroup parent) {
			VHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_order_thaddress, null);
				holder = new VHolder();
				holder.scpv_city = (SearchPopView) convertView.findViewById(R.id.scpv_thcity);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_thtitle);
				holder.edt_company = (EditText) convertView.findViewById(R.id.edt_thcompany);
				holder.edt_man = (EditText) convertView.findViewById(R.id.edt_thman);
				holder.edt_wast_time = (EditText) convertView.findViewById(R.id.edt_thwast_time);
				holder.edt_mobile = (EditText) convertView.findViewById(R.id.edt_thmobile);
				holder.edt_address = (EditText) convertView.findViewById(R.id.edt_thaddress);
				holder.btn_select = (Button) convertView.findViewById(R.id.btn_selectth);
				holder.btn_add = (Button) convertView.findViewById(R.id.btn_addth);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_delth);
				holder.btn_up = (Button) convertView.findViewById(R.id.btn_upth);
				holder.btn_down = (Button) convertView.findViewById(R.id.btn_downth);
				holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_thaddress);
				convertView.setTag(holder);
			} else {
				holder = (VHolder) convertView.getTag();
			}
			// Buttons are reset because views are recycled. For example, with 3 rows, row 0 hides
			// up and row 2 hides down. With a single row, up, down and delete are all hidden.
			holder.btn_del.setVisibility(View.VISIBLE);
			holder.btn_up.setVisibility(View.VISIBLE);
			holder.btn_down.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.VISIBLE);
			holder.btn_up.setVisibility(View.VISIBLE);
			holder.btn_down.setVisibility(View.VISIBLE);
			if (position == getData().size() - 1) {
				holder.btn_down.setVisibility(View.GONE);
			}
			if (position == 0) {
				holder.btn_up.setVisibility(View.GONE);
			}
			if (getData().size() == 1) {
				holder.btn_del.setVisibility(View.GONE);
			}
			final TdAddr addr = getData().get(position);
			// The recycled view's old watchers still point at the TdAddr it showed before. They
			// are removed before setText, otherwise filling the fields would write this row's
			// values into that other row.
			if (holder.listen1 != null) {
				holder.edt_company.removeTextChangedListener(holder.listen1);
				holder.edt_man.removeTextChangedListener(holder.listen2);
				holder.edt_wast_time.removeTextChangedListener(holder.listen3);
				holder.edt_mobile.removeTextChangedListener(holder.listen4);
				holder.edt_address.removeTextChangedListener(holder.listen5);
			}

			// 赋值
			holder.edt_company.setText(addr.getName());
			holder.edt_man.setText(addr.getLinkMan());
			// An empty field means no wait time. check and savePublish later treat that as 1.
			holder.edt_wast_time.setText(addr.getWaitTime() == null ? "" : addr.getWaitTime().toString());
			// Shows the mobile number when there is one, otherwise the landline. The watcher
			// re-sorts the value into tel or mobile when it is edited.
			holder.edt_mobile.setText(TextUtils.isEmpty(addr.getMobile()) ? addr.getTel() : addr.getMobile());
			holder.edt_address.setText(addr.getAddress());

			// 设置默认地区
			holder.scpv_city.setCenter(true);
			if (addr.getProvince() != null) {
				int pid = 0;
				int cid = 0;
				int did = 0;
				// Ids that are empty or not all digits fall back to 0. City and district are read
				// whenever province is set, so they must be non-null then.
				if (!TextUtils.isEmpty(addr.getProvince().getId()) && TextUtils.isDigitsOnly(addr.getProvince().getId())) {
					pid = Integer.parseInt(addr.getProvince().getId());
				}
				if (!TextUtils.isEmpty(addr.getCity().getId()) && TextUtils.isDigitsOnly(addr.getCity().getId())) {
					cid = Integer.parseInt(addr.getCity().getId());
				}
				if (!TextUtils.isEmpty(addr.getDistrict().getId()) && TextUtils.isDigitsOnly(addr.getDistrict().getId())) {
					did = Integer.parseInt(addr.getDistrict().getId());
				}
				// Ids that can't be parsed stay 0, so the picker starts with nothing selected at
				// that level.
				holder.scpv_city.setSelectIds(pid, cid, did);
			} else {
				holder.scpv_city.setSelectIds(0, 0, 0);
			}
			// 地区信息输入监听
			holder.scpv_city.setOnSelectCityListener(new SearchPopView.SelectCityListener() {

				@Override
				public void onSelectCity(int[] selectIds, String[] selectNames) {
					// Picking a region stores all three levels as id strings with their names.
					// checkAddress later rejects an id that is empty, "0" or "-1".
					addr.setProvince(new Region(selectIds[0] + "", selectNames[0]));
					addr.setCity(new Region(selectIds[1] + "", selectNames[1]));
					addr.setDistrict(new Region(selectIds[2] + "", selectNames[2]));

				}
			});

			// 清空按钮监听
			holder.scpv_city.setOnClearListener(new SearchPopView.ClearListener() {

				@Override
				public void onClear() {
					// Clearing sets all three regions to null. checkAddress reports that as a
					// missing province.
					addr.setProvince(null);
					addr.setCity(null);
					addr.setDistrict(null);

				}
			});

			// The title is the label followed by the 1-based row number, for example "…1" for
			// position 0.
			holder.tv_title.setText(getString(R.string.address_manage_ltitle) + (position + 1));// 标题
			// 展开与缩起状态
			if (addr.getIsSpread()) {
				// Only the expanded row shows the address block. Its select button opens the
				// address chooser, while a collapsed row's button just expands it.
				holder.btn_select.setText(R.string.address_select_title);// 选择地址
				holder.ll_address.setVisibility(View.VISIBLE);
			} else {
				holder.btn_select.setText(R.string.publish_addr_expand);// 展开按钮
				holder.ll_address.setVisibility(View.GONE);
			}

			// The new watchers are attached only after the fields are filled, so filling them does
			// not fire onTextChanged.
			holder.listen1 = new textListen(addr, 1, holder.edt_company);
			holder.listen2 = new textListen(addr, 2, holder.edt_man);
			holder.listen3 = new textListen(addr, 3, holder.edt_wast_time);
			holder.listen4 = new textListen(addr, 4, holder.edt_mobile);
			holder.listen5 = new textListen(addr, 5, holder.edt_address);
			holder.edt_company.addTextChangedListener(holder.listen1);
			holder.edt_man.addTextChangedListener(holder.listen2);
			holder.edt_wast_time.addTextChangedListener(holder.listen3);
			holder.edt_mobile.addTextChangedListener(holder.listen4);
			holder.edt_address.addTextChangedListener(holder.listen5);

			// 事件绑定
			holder.btn_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An expanded row opens AddressSelectActivity with typeId 1. The row position
					// is the request code, and onActivityResult uses it to put the result back
					// into this row.
					if (addr.getIsSpread()) {
						Bundle data = new Bundle();
						data.putInt("typeId", 1);
						startActivityForResult(AddressSelectActivity.class, position, data);
					} else {
						// Collapses every pickup row first, so this one ends up the only expanded
						// row.
						setAllUp(adapter1.getData());
						addr.setIsSpread(true);
						adapter1.notifyDataSetChanged();
						scroll(lv_thaddress_list);
					}
				}
			});
			holder.btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position was captured when the view was bound. If the list has shrunk since
					// then, the click is refused with a toast.
					if (position >= adapter1.getData().size()) {
						showToastLong(getString(R.string.publish_addr_not_exist));
						return;
					}
					// Inserts a new blank, expanded row right after this one. addItem already
					// collapsed every row, including this one.
					if (addItem(true, null, position)) {
						addr.setIsSpread(false);
					}
				}
			});
			holder.btn_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes this row object with List.remove. The button is hidden when only one
					// row is left, so the UI cannot empty the list this way.
					if (delItem(adapter1.getData(), addr)) {
						adapter1.notifyDataSetChanged();
					}
				}
			});
			holder.btn_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Swaps the row with its neighbour. changePosition refuses the first row for
					// up and the last row for down.
					if (changePosition(true, adapter1.getData(), position)) {
						adapter1.notifyDataSetChanged();
					}
				}
			});
			holder.btn_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (changePosition(false, adapter1.getData(), position)) {
						adapter1.notifyDataSetChanged();
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 展开与缩起切换
					boolean yes = addr.getIsSpread();
					// The state is read before setAllUp resets it. Without that, a click would
					// always expand and never collapse the row.
					setAllUp(adapter1.getData());
					if (yes) {
						addr.setIsSpread(false);
					} else {
						addr.setIsSpread(true);
					}
					adapter1.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Draws the delivery rows with the same binding and recycling rules as MsgAdapter1. It uses
	 * the delivery list, the delivery layout ids, and typeId 0 for the address chooser.
	 */
	class MsgAdapter2 extends GenericityMuAdapter<TdAddr> {

		public MsgAdapter2(Context context, List<TdAddr> data) {
			super(context, data);
		}

		@Override
		public View getListItemView(final int position, View convertView, ViewGroup parent) {
			VHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_order_shaddress, null);
				holder = new VHolder();
				holder.scpv_city = (SearchPopView) convertView.findViewById(R.id.scpv_shcity);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_shtitle);
				holder.edt_company = (EditText) convertView.findViewById(R.id.edt_shcompany);
				holder.edt_man = (EditText) convertView.findViewById(R.id.edt_shman);
				holder.edt_wast_time = (EditText) convertView.findViewById(R.id.edt_shwast_time);
				holder.edt_mobile = (EditText) convertView.findViewById(R.id.edt_shmobile);
				holder.edt_address = (EditText) convertView.findViewById(R.id.edt_shaddress);
				holder.btn_select = (Button) convertView.findViewById(R.id.btn_selectsh);
				holder.btn_add = (Button) convertView.findViewById(R.id.btn_addsh);
				holder.btn_del = (Button) convertView.findViewById(R.id.btn_delsh);
				holder.btn_up = (Button) convertView.findViewById(R.id.btn_upsh);
				holder.btn_down = (Button) convertView.findViewById(R.id.btn_downsh);
				holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_shaddress);
				convertView.setTag(holder);
			} else {
				holder = (VHolder) convertView.getTag();
			}
			// Same visibility rules as the pickup list: first row has no up, last row has no down,
			// a single row has no delete.
			holder.btn_del.setVisibility(View.VISIBLE);
			holder.btn_up.setVisibility(View.VISIBLE);
			holder.btn_down.setVisibility(View.VISIBLE);
			if (position == getData().size() - 1) {
				holder.btn_down.setVisibility(View.GONE);
			}
			if (position == 0) {
				holder.btn_up.setVisibility(View.GONE);
			}
			if (getData().size() == 1) {
				holder.btn_del.setVisibility(View.GONE);
			}
			final TdAddr addr = getData().get(position);
			// Old watchers are dropped before the fields are filled, so the TdAddr the recycled
			// view showed before is not overwritten.
			if (holder.listen1 != null) {
				holder.edt_company.removeTextChangedListener(holder.listen1);
				holder.edt_man.removeTextChangedListener(holder.listen2);
				holder.edt_wast_time.removeTextChangedListener(holder.listen3);
				holder.edt_mobile.removeTextChangedListener(holder.listen4);
				holder.edt_address.removeTextChangedListener(holder.listen5);
			}
			// 赋值
			holder.edt_company.setText(addr.getName());
			holder.edt_man.setText(addr.getLinkMan());
			holder.edt_wast_time.setText(addr.getWaitTime() == null ? "" : addr.getWaitTime().toString());
			holder.edt_mobile.setText(TextUtils.isEmpty(addr.getMobile()) ? addr.getTel() : addr.getMobile());
			holder.edt_address.setText(addr.getAddress());

			// 设置默认地区
			holder.scpv_city.setCenter(true);
			if (addr.getProvince() != null) {
				int pid = 0;
				int cid = 0;
				int did = 0;
				if (!TextUtils.isEmpty(addr.getProvince().getId()) && TextUtils.isDigitsOnly(addr.getProvince().getId())) {
					pid = Integer.parseInt(addr.getProvince().getId());
				}
				if (!TextUtils.isEmpty(addr.getCity().getId()) && TextUtils.isDigitsOnly(addr.getCity().getId())) {
					cid = Integer.parseInt(addr.getCity().getId());
				}
				if (!TextUtils.isEmpty(addr.getDistrict().getId()) && TextUtils.isDigitsOnly(addr.getDistrict().getId())) {
					did = Integer.parseInt(addr.getDistrict().getId());
				}
				holder.scpv_city.setSelectIds(pid, cid, did);
			} else {
				holder.scpv_city.setSelectIds(0, 0, 0);
			}
			// 地区信息输入监听
			holder.scpv_city.setOnSelectCityListener(new SearchPopView.SelectCityListener() {

				@Override
				public void onSelectCity(int[] selectIds, String[] selectNames) {
					// Stores the chosen region ids as strings with their names on this delivery
					// row.
					addr.setProvince(new Region(selectIds[0] + "", selectNames[0]));
					addr.setCity(new Region(selectIds[1] + "", selectNames[1]));
					addr.setDistrict(new Region(selectIds[2] + "", selectNames[2]));

				}
			});
			// 清空按钮监听
			holder.scpv_city.setOnClearListener(new SearchPopView.ClearListener() {

				@Override
				public void onClear() {
					addr.setProvince(null);
					addr.setCity(null);
					addr.setDistrict(null);

				}
			});

			// 展开与缩起状态
			holder.tv_title.setText(getString(R.string.address_manage_rtitle) + (position + 1));// 标题
			if (addr.getIsSpread()) {
				holder.btn_select.setText(R.string.address_select_title);// 选择地址
				holder.ll_address.setVisibility(View.VISIBLE);
			} else {
				holder.btn_select.setText(R.string.publish_addr_expand);// 展开按钮
				holder.ll_address.setVisibility(View.GONE);
			}

			holder.listen1 = new textListen(addr, 1, holder.edt_company);
			holder.listen2 = new textListen(addr, 2, holder.edt_man);
			holder.listen3 = new textListen(addr, 3, holder.edt_wast_time);
			holder.listen4 = new textListen(addr, 4, holder.edt_mobile);
			holder.listen5 = new textListen(addr, 5, holder.edt_address);
			holder.edt_company.addTextChangedListener(holder.listen1);
			holder.edt_man.addTextChangedListener(holder.listen2);
			holder.edt_wast_time.addTextChangedListener(holder.listen3);
			holder.edt_mobile.addTextChangedListener(holder.listen4);
			holder.edt_address.addTextChangedListener(holder.listen5);
			// 事件绑定
			holder.btn_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (addr.getIsSpread()) {
						Bundle data = new Bundle();
						// typeId 0 asks the chooser for a delivery address. The result's type then
						// sends it to adapter2 in onActivityResult.
						data.putInt("typeId", 0);
						startActivityForResult(AddressSelectActivity.class, position, data);
					} else {
						setAllUp(adapter2.getData());
						addr.setIsSpread(true);
						adapter2.notifyDataSetChanged();
						scroll(lv_shaddress_list);
					}
				}
			});
			holder.btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position >= adapter2.getData().size()) {
						showToastLong(getString(R.string.publish_addr_not_exist));
						return;
					}
					// Adds a blank expanded delivery row right after this position.
					if (addItem(false, null, position)) {
						addr.setIsSpread(false);
					}
				}
			});
			holder.btn_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (delItem(adapter2.getData(), addr)) {
						adapter2.notifyDataSetChanged();
					}
				}
			});
			holder.btn_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (changePosition(true, adapter2.getData(), position)) {
						adapter2.notifyDataSetChanged();
					}
				}
			});
			holder.btn_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (changePosition(false, adapter2.getData(), position)) {
						adapter2.notifyDataSetChanged();
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 展开与缩起切换
					boolean yes = addr.getIsSpread();
					setAllUp(adapter2.getData());
					if (yes) {
						addr.setIsSpread(false);
					} else {
						addr.setIsSpread(true);
					}
					adapter2.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	// 判断发货日期与收货日期是否合理
	private boolean checkTime(Date date, int type) {
		// Type 1 checks a send time and any other type checks a receive time. On failure it shows
		// a toast and returns false. iniObject must already be loaded.
		boolean ok = false;
		long time = 0;
		if (!TextUtils.isEmpty(iniObject.getTime().getPickTime())) {
			// The pick time is compared with date.getTime(), so it holds epoch milliseconds. An
			// empty value leaves time at 0, which means there is no lower bound.
			time = Long.parseLong(iniObject.getTime().getPickTime());
		}
		if (type == 1) {
			if (time == 0 || date.getTime() >= time) {
				ok = true;
			} else {
				showToastLong(String.format(getString(R.string.publish_addr_titime_not_early), mFormatter.format(new Date(Long
						.parseLong(iniObject.getTime().getPickTime())))));
			}
		} else {
			if (TextUtils.isEmpty(tv_send_time.getText())) {
				showToastLong(getString(R.string.publish_addr_titime_empty));
			} else {
				// The receive check needs the send time. If the send text cannot be parsed, tmp is
				// null and the receive time passes.
				Date tmp = DateUtil.StringToDate(tv_send_time.getText().toString());
				if (tmp != null) {
					time = tmp.getTime();
				}
				// The receive time must come at least timeDist minutes after the send time. For
				// example, with timeDist 120 and a send time of 08:00, a receive time of 09:30
				// fails and 10:00 passes.
				if (tmp == null || time == 0 || date.getTime() >= time + iniObject.getTime().getTimeDist() * 1000 * 60) {
					ok = true;
				} else {
					showToastLong(String.format(getString(R.string.publish_addr_houtime_not_early), mFormatter.format(new Date(time
							+ iniObject.getTime().getTimeDist() * 1000 * 60))));
				}
			}
		}
		return ok;
	}

	/**
	 * Caches one row's views. It also keeps the five watcher instances so the exact objects can be
	 * removed when the view is rebound to another row.
	 */
	private class VHolder {
		SearchPopView scpv_city;
		TextView tv_title;
		EditText edt_company;
		EditText edt_man;
		EditText edt_wast_time;
		EditText edt_mobile;
		EditText edt_address;

		Button btn_select;
		Button btn_add;
		Button btn_del;
		Button btn_up;
		Button btn_down;

		LinearLayout ll_address;

		// 文本框输入监听器
		textListen listen1;
		textListen listen2;
		textListen listen3;
		textListen listen4;
		textListen listen5;
	}

	/**
	 * Copies one edit field into its TdAddr on every change. type selects the field, using the
	 * EdtType numbers, and edt is the field itself so it can be trimmed.
	 */
	private class textListen implements TextWatcher {
		TdAddr address;
		int type;
		EditText edt;

		@Override
		public void afterTextChanged(Editable s) {
		}

		textListen(TdAddr address, int type, EditText edt) {
			super();
			this.address = address;
			this.type = type;
			this.edt = edt;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shortening the text with edt.setText calls this method again with the new text, and
			// that second call stores the value. That is why every trimming branch returns early.
			if (address == null) {
				return;
			}
			switch (type) {
			case EdtType.EDT_COMPANY:
				address.setName(s.toString());
				break;
			case EdtType.EDT_MAN:
				address.setLinkMan(s.toString());
				break;
			case EdtType.EDT_WAST_TIME:
				// Text longer than 5 characters with no dot, or with its dot after index 9, is cut
				// to its first 5 characters. For example, "123456" becomes "12345".
				if (s.toString().trim().length() > 5) {
					int index = s.toString().indexOf(".");
					if (index > 9) {
						CharSequence tmp = s.toString().substring(0, 5);
						edt.setText(tmp);
						edt.setSelection(tmp.length());
						return;
					} else if (index == -1) {
						CharSequence tmp = s.toString().substring(0, 5);
						edt.setText(tmp);
						edt.setSelection(tmp.length());
						return;
					}
				}
				// Only two decimals are kept. For example, "12.3456" (dot at index 2) passes the
				// length step, because the dot index is neither -1 nor above 9, and is cut to
				// "12.34".
				if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2) {
					CharSequence tmp = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					edt.setText(tmp);
					edt.setSelection(tmp.length());
					return;
				}
				// An empty field or a lone "." stores null instead of parsing. new BigDecimal
				// would throw on either.
				address.setWaitTime(TextUtils.isEmpty(s.toString()) || ".".equals(s.toString()) ? null : new BigDecimal(s.toString()));
				break;
			case EdtType.EDT_MOBILE:
				// Text the mobile check accepts is stored as mobile and tel is cleared. Anything
				// else, including partly typed digits, is stored as tel.
				if (checkPhone(1, s.toString())) {
					address.setTel("");
					address.setMobile(s.toString());
				} else {
					address.setTel(s.toString());
					address.setMobile("");
				}
				break;
			case EdtType.EDT_ADDRESS:
				address.setAddress(s.toString());
				break;
			}
		}
	};

	/**
	 * These numbers must match the type values the adapters pass to textListen (1 to 5).
	 */
	private interface EdtType {
		int EDT_COMPANY = 1;
		int EDT_MAN = 2;
		int EDT_WAST_TIME = 3;
		int EDT_MOBILE = 4;
		int EDT_ADDRESS = 5;
	}

	/**
	 * Replaces the row at index in the list chosen by type (1 = pickup, otherwise delivery). If
	 * the index is past the end, it shows a toast and returns false. is_fresh decides whether the
	 * list is redrawn.
	 */
	public boolean setAdressText(boolean is_fresh, int type, TdAddr tmp, int index) {
		boolean ok = false;

		if (type == 1) {
			if (index >= adapter1.getData().size()) {
				showToastLong(getString(R.string.publish_addr_not_exist));
				return ok;
			}
			adapter1.getData().set(index, tmp);
			if (is_fresh) {
				adapter1.notifyDataSetChanged();
			}
		} else {
			if (index >= adapter2.getData().size()) {
				showToastLong(getString(R.string.publish_addr_not_exist));
				return ok;
			}
			adapter2.getData().set(index, tmp);
			if (is_fresh) {
				adapter2.notifyDataSetChanged();
			}
		}
		return true;
	}

	/**
	 * Collapses every row in the list. Callers then expand at most one row, which keeps a single
	 * row open.
	 */
	private void setAllUp(List<TdAddr> list) {
		for (TdAddr addr : list) {
			addr.setIsSpread(false);
		}
	}

	// 增加item
	private boolean addItem(boolean is_th, TdAddr addr, int index) {
		// Uses addr when one is given, otherwise a new TdAddr. It gets the list's type (1 for
		// pickup, 0 for delivery) and is inserted expanded after all other rows are collapsed.
		TdAddr temp = null;
		if (addr != null) {
			temp = addr;
		} else {
			temp = new TdAddr();
		}
		int type = 0;
		List<TdAddr> list = null;
		if (is_th) {
			type = 1;
			list = adapter1.getData();
		} else {
			type = 0;
			list = adapter2.getData();
		}
		setAllUp(list);
		temp.setType(type);
		temp.setIsSpread(true);

		// A negative index inserts at the front, an index at or past the size appends, and any
		// other index inserts after it. For example, with 3 rows, index 1 inserts at position 2.
		if (index < 0) {
			list.add(0, temp);
		} else if (index >= list.size()) {
			list.add(temp);
		} else {
			list.add(index + 1, temp);
		}

		if (is_th) {
			adapter1.notifyDataSetChanged();
		} else {
			adapter2.notifyDataSetChanged();
		}

		return true;
	}

	// 删除item
	private boolean delItem(List<TdAddr> list, TdAddr addr) {
		// Returns true whether or not the object was found. The caller redraws either way.
		list.remove(addr);
		return true;
	}

	// 位置交换
	private boolean changePosition(boolean is_up, List<TdAddr> list, int index) {
		// Up swaps rows index-1 and index, and down swaps index and index+1. For example, moving
		// row 0 down in a list of 2 gives [b, a]. Moves off either end are refused with a toast.
		boolean ok = false;
		if (is_up) {
			if (index >= list.size() || index == 0) {
				showToastLong(getString(R.string.publish_addr_not_exist));
				return ok;
			}
			TdAddr temp = list.get(index - 1);
			TdAddr addr = list.get(index);

			list.set(index - 1, addr);
			list.set(index, temp);
		} else {
			if (index >= list.size() - 1) {
				showToastLong(getString(R.string.publish_addr_not_exist));
				return ok;
			}
			TdAddr temp = list.get(index + 1);
			TdAddr addr = list.get(index);

			list.set(index, temp);
			list.set(index + 1, addr);
		}
		return true;
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		// Handles the screen-level clicks. The row buttons are wired inside the adapters.
		switch (v.getId()) {

		case R.id.tv_title_bar_cancel:// 返回键
			// The back title button caches the form before closing, so the next visit to this
			// screen restores it.
			saveData();
			iActManage.finishActivity(this);
			break;

		case R.id.btn_next:// 点击下一步
			// Both stores are written only after check passes. The next screen reads the
			// PUBLISH_PRE entries that savePublish writes.
			if (check()) {
				saveData();
				savePublish();
				startActivity(PublishGoodActivity.class);
			}
			break;

		case R.id.rl_send_time:// 发货时间
			// The pickers are null until the init response builds them, so clicks before that do
			// nothing.
			if (sendTimePicker != null) {
				sendTimePicker.show();
			}
			break;
		case R.id.rl_receive_time:// 收货时间
			if (receiveTimePicker != null) {
				receiveTimePicker.show();
			}
			break;
		case R.id.layout_error:// 错误界面重新加载
			// Reload clears both lists and then repeats the initData sequence: the init request,
			// then either the draft request or a cache restore.
			popDialog.show(this);
			adapter1.clean();
			adapter2.clean();
			publishIniRequest();
			if (draft_id > 0) {
				getDraftRequest(draft_id);
			} else {
				getSaveData(null);
			}
			break;
		}
	}

	// 返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key also caches the form, then falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveData();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 表单验证
	private boolean check() {
		// Checks in this order: send time filled, receive time filled, send time, receive time,
		// lists not empty, then each pickup row and each delivery row. The first failure shows its
		// toast and returns false.
		boolean ok = false;

		if (TextUtils.isEmpty(tv_send_time.getText())) {
			showToastLong(getString(R.string.publish_addr_titime_empty));
		} else if (TextUtils.isEmpty(tv_receive_time.getText())) {
			showToastLong(getString(R.string.publish_addr_houtime_empty));
		} else {
			Date tmp = DateUtil.StringToDate(tv_send_time.getText().toString());
			if (!checkTime(tmp, 1)) {// 检查发货时间

			} else {
				tmp = DateUtil.StringToDate(tv_receive_time.getText().toString());
				if (!checkTime(tmp, 0)) {// 检查收货时间

				} else if (adapter1.getData().size() == 0) {
					showToastLong(getString(R.string.publish_addr_tihuo_empty));
				} else if (adapter2.getData().size() == 0) {
					showToastLong(getString(R.string.publish_addr_houhuo_empty));
				} else {
					// 检查发货地址
					int index = 0;
					// A missing wait time is passed as "1". checkAddress does not check the wait
					// time.
					for (TdAddr addr : adapter1.getData()) {
						String tmp1;
						if (addr.getWaitTime() == null) {
							tmp1 = "1";
						} else {
							tmp1 = addr.getWaitTime().toString();
						}
						if (!checkAddress(true, index, addr.getName(), addr.getLinkMan(), TextUtils.isEmpty(addr.getMobile()) ? addr
								.getTel() : addr.getMobile(), addr.getProvince(), addr.getCity(), addr.getDistrict(), addr.getAddress(),
								tmp1)) {
							return false;
						}
						index++;
					}
					// 检查收货地址
					index = 0;
					for (TdAddr addr : adapter2.getData()) {
						String tmp1;
						if (addr.getWaitTime() == null) {
							tmp1 = "1";
						} else {
							tmp1 = addr.getWaitTime().toString();
						}
						if (!checkAddress(false, index, addr.getName(), addr.getLinkMan(), TextUtils.isEmpty(addr.getMobile()) ? addr
								.getTel() : addr.getMobile(), addr.getProvince(), addr.getCity(), addr.getDistrict(), addr.getAddress(),
								tmp1)) {
							return false;
						}
						index++;
					}
					return true;
				}
			}
		}
		return ok;
	}

	// 检查电话，PhoneCheck 返回 1 或 2 表示格式错误
	private boolean checkPhone(int type, String phone) {
		// Type 0 runs the landline check and type 1 the mobile check. Only results 1 and 2 count
		// as a bad format. Any other result passes, including the 0 left by an unknown type.
		boolean ok = false;

		int result = 0;
		if (type == 0) {
			result = PhoneCheck.checkTel(phone);
		} else if (type == 1) {
			result = PhoneCheck.check(phone);
		}
		switch (result) {
		case 1:
		case 2:

			break;
		default:
			ok = true;
			break;
		}

		return ok;
	}

	// 检查地址
	private boolean checkAddress(boolean is_th, int index, String name, String linkman, String mobile, Region province, Region city,
			Region district, String address, String waitTime) {
		// Validates one row and shows a toast that names the first problem found: contact, phone,
		// name, the three regions, then the street address.
		boolean ok = false;
		String typeStr;
		if (is_th) {
			typeStr = getString(R.string.address_manage_ltitle);
		} else {
			typeStr = getString(R.string.address_manage_rtitle);
		}
		// Turns the 0-based index into a 1-based label. For example, index 0 on the pickup list
		// gives the pickup label followed by 1.
		index = index > -1 ? ++index : index;
		typeStr += index;

		if (TextUtils.isEmpty(linkman)) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_linkman), typeStr));
		} else if (TextUtils.isEmpty(mobile)) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_phones), typeStr));
		} else if (!checkPhone(0, mobile) && !checkPhone(1, mobile)) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_mphones), typeStr));
		} else if (TextUtils.isEmpty(name)) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_unite), typeStr));
		} else if (province == null || TextUtils.isEmpty(province.getId()) || "0".equals(province.getId()) || "-1".equals(province.getId())) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_province), typeStr));
		} else if (city == null || TextUtils.isEmpty(city.getId()) || "0".equals(city.getId()) || "-1".equals(city.getId())) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_city), typeStr));
		} else if (district == null || TextUtils.isEmpty(district.getId()) || "0".equals(district.getId()) || "-1".equals(district.getId())) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_area), typeStr));
		} else if (TextUtils.isEmpty(address)) {
			showToastLong(String.format(getString(R.string.publish_addr_wrong_msg), typeStr));
		} else {
			ok = true;
		}

		return ok;
	}

	// 获取初始数据
	private void publishIniRequest() {
		PublishRequest.PublishIniRequest request = new PublishRequest.PublishIniRequest(myuser.getUserInfo().getUserId() + "");
		// Callback type 0 routes the response to the init branch of ConnectServer.
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(0));
	}

	// 获取草稿数据
	private void getDraftRequest(long id) {
		DraftRequest.DraftGetRequest request = new DraftRequest.DraftGetRequest(id);
		// Callback type 1 routes the response to the draft branch of ConnectServer.
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(1));
	}

	// 可能需要重新加载，设置所有界面是否显示
	private void setShow(boolean yes) {
		// The form and the button bar are shown together, and the error layout takes their place
		// otherwise. Tapping the error layout reloads.
		if (yes) {
			sv_form.setVisibility(View.VISIBLE);
			ll_mbtn.setVisibility(View.VISIBLE);
			layout_error.setVisibility(View.GONE);
		} else {
			sv_form.setVisibility(View.GONE);
			ll_mbtn.setVisibility(View.GONE);
			layout_error.setVisibility(View.VISIBLE);
		}
	}

	private void scroll(View view) {
	}

	// 获取初始数据接口服务响应
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		/**
		 * 0 marks the init request and any other value marks the draft request.
		 */
		int type;

		ConnectServer(int type) {
			this.type = type;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Hides the loading dialog once the call ends, whether it succeeded or failed.
			popDialog.hide();
		}

		@Override
		public void onSuccess(String entity) {
			BaseResponse res = new BaseResponse(entity);
			// A response counts as successful only when the flag is set and the code equals
			// HttpStatus.OK. Anything else shows the server's description and switches to the
			// error layout.
			if (res.getFlag() && res.getCode() == HttpStatus.OK) {
				if (type == 0) {
					// iniObject must be set here before checkTime can run. The time pickers only
					// exist after this point, and the form with Next shows only once it is set.
					iniObject = GsonUtils.fromJson(res.getData(), PublishIni.class);

					// The transport type and find-car object from the intent travel inside
					// iniObject, which is then stored through kvUser.
					iniObject.setTranType(PublishAddressActivity.this.tran_type);
					iniObject.setFindOject(PublishAddressActivity.this.findCarObject);
					kvUser.setPublishIni(iniObject);
					// 加载完成后才设置界面显示. On the draft path the form also waits for the draft,
					// whose filling leaves at least one pickup row.
					if (draft_id <= 0 || adapter1.getData().size() > 0)
						setShow(true);

					// The pickers are built only when the pick time is non-null. Until then the
					// time rows ignore clicks. Both pickers start at now and cannot go earlier.
					if (iniObject.getTime().getPickTime() != null) {
						sendTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(new DateTimeListener(1))
								.setInitialDate(new Date()/* 初始时间 */).setMinDate(new Date()/* 最小时间 */).setIs24HourTime(true)// 24小时制
								.build();

						receiveTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(new DateTimeListener(0))
								.setInitialDate(new Date()/* 初始时间 */).setMinDate(new Date()/* 最小时间 */).setIs24HourTime(true)// 24小时制
								.build();
					}

				} else {
					// If the draft cannot be parsed, a data error is shown and the error layout
					// appears.
					DraftMsg msg = GsonUtils.fromJson(res.getData(), DraftMsg.class);
					if (msg != null) {
						// 加载完成后才设置界面显示, once the init answer is in as well.
						if (iniObject != null)
							setShow(true);
						// Fills the lists from the draft. This runs after setShow, so when the
						// init response comes later, it finds a non-empty pickup list.
						getSaveData(msg);
					} else {
						showToastShort(getString(R.string.data_error));
						setShow(false);
					}
				}

			} else {
				showToastShort(res.getDescription());
				setShow(false);
			}

		}

		@Override
		public void onFailure(int statusCode, String error_msg) {
			// 网络请求失败
			showToastShort(error_msg);
			// Any network failure, from either request, switches to the error layout.
			setShow(false);
		}

	}

	// 时间设置监听
	private class DateTimeListener extends SlideDateTimeListener {
		/**
		 * 1 marks the send-time picker and 0 the receive-time picker, the same values checkTime
		 * takes.
		 */
		int type;

		DateTimeListener(int type) {
			this.type = type;
		}

		@Override
		public void onDateTimeSet(Date date) {
			// A picked time that fails checkTime leaves the field as it was. checkTime has already
			// shown the reason.
			if (checkTime(date, type)) {
				if (type == 1) {
					tv_send_time.setText(mFormatter.format(date));
				} else {
					tv_receive_time.setText(mFormatter.format(date));
				}
			}

		}
	}
}
