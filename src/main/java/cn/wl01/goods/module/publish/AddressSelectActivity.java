/*
 * Lists the user's saved addresses with pull-to-refresh, paging and a search by company name or
 * contact. The user can pick one to return to the caller, or open AddressModActivity to edit or
 * add. Every load ends in getData(boolean), which builds the search terms and paging cursor.
 * research then sends the request with a ConnectServer tagged by that cursor. onSuccess replaces
 * or appends rows, and stopLoad redraws the list and clears is_get. Pull gestures go through
 * GetDataTask, while onResume and search call getData directly, so returning from the edit screen
 * reloads the first page.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.TdAddr;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.AddressRequest;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.ButtonLeftDialog;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址管理-----地址选择
 */
public class AddressSelectActivity extends BaseActivity {
	private PullToRefreshListView lv_list;// 显示列表

	private ButtonLeftDialog bldg_type;// 查询类型
	private EditText edt_reseach;// 内容
	private MsgAdapter adapter;

	/**
	 * Set in GetDataTask.onPreExecute and cleared in stopLoad, so pulls are ignored while one is
	 * in flight. onResume and search do not set it.
	 */
	private boolean is_get = false;// 是否正在加载数据

	/**
	 * From the "typeId" extra. The value 1 requests list type "1", and any other value requests
	 * "0". It is also stamped on the chosen address before it is returned.
	 */
	private int addr_type;// 地址类型
	/**
	 * From the "objectId" extra and defaults to 0. It is used as the result code passed to
	 * setResult.
	 */
	private int addr_from = 0;// 返回值

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_select);
	}

	@Override
	public void initUI() {
		((TextView) findViewById(R.id.tv_title_bar_title))
				.setText(R.string.address_select_title);// 标题
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);// 返回
		TextView tv_title_bar_save = (TextView) findViewById(R.id.tv_title_bar_save);// 新增地址
		tv_title_bar_save.setVisibility(View.VISIBLE);
		tv_title_bar_save.setText(R.string.address_manage_add);
		tv_title_bar_save.setOnClickListener(this);

		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);// 显示列表
		bldg_type = (ButtonLeftDialog) findViewById(R.id.bldg_type);// 查询类型
		edt_reseach = (EditText) findViewById(R.id.edt_reseach);// 内容
		findViewById(R.id.btn_research).setOnClickListener(this);// 搜索
	}

	@Override
	public void initData() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 设置软键盘默认不弹出
		Intent mintent = getIntent();
		if (mintent != null) {
			addr_type = mintent.getIntExtra("typeId", 0);
			addr_from = mintent.getIntExtra("objectId", 0);
		}

		initIndicator();
		bldg_type.setData(getTypeData());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page each time the screen resumes, so changes made in
		// AddressModActivity show up.
		popDialog.show(this,1);
		getData(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_bar_cancel: // 返回
			iActManage.finishActivity(this);
			break;
		case R.id.tv_title_bar_save: // 新增地址
			// Inverts addr_type so that the new address is saved with the same type. For example,
			// addr_type 1 gives object 0, which checks rbtn_dh, which AddressModActivity saves as
			// type 1.
			int type;
			if(addr_type == 1){
				type = 0;
			}else{
				type = 1;
			}
			Bundle data = new Bundle();
			data.putInt("object", type);
			startActivity(AddressModActivity.class, data);
			break;
		case R.id.btn_research: // 搜索
			// A search type must be chosen, but the search text may be empty.
			if (TextUtils.isEmpty(bldg_type.getValueId())) {
				showToastLong(getString(R.string.address_search_wrong));
			} else {
				popDialog.show(this,1);
				getData(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询类型
	 * 
	 * @return
	 */
	private List<HashMap<String, String>> getTypeData() {
		// Each map holds one key and its label. Key "0" is company name and "1" is contact, and
		// getData compares the chosen key with "1".
		List<HashMap<String, String>> tmp = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(0 + "", getString(R.string.address_search_unitename));
		tmp.add(map);
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put(1 + "", getString(R.string.address_search_linkman));
		tmp.add(map1);
		return tmp;
	}

	/**
	 * 上拉下拉刷新加载
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = lv_list
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 下拉刷新
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 正在刷新
		startLabels
				.setReleaseLabel(getString(R.string.research_goods_pull_release));

		ILoadingLayout endLabels = lv_list
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 上拉加载
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 正在刷新
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));

		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!is_get) {
					new GetDataTask().execute(false);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!is_get) {
					new GetDataTask().execute(true);
				}
			}
		});
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				if (!is_get) {
					new GetDataTask().execute(true);
				}
			}
		});
		adapter = new MsgAdapter(this, new ArrayList<TdAddr>());
		lv_list.setAdapter(adapter);
	}

	private void getData(boolean is_up) {
		long id = 0;
		String man = "";
		String company = "";
		// Any value other than "1", including no choice yet, searches by company. Only one of man
		// and company is non-empty, and the text is sent untrimmed.
		if ("1".equals(bldg_type.getValueId())) {// 联系人
			man = edt_reseach.getText().toString();
		} else {// 公司名称
			company = edt_reseach.getText().toString();
		}

		// Paging cursor: a pull-up with rows present sends the id of the last row, for example 57
		// sends "57". Otherwise it sends 0, which means the first page.
		if (is_up && adapter.getData() != null
				&& adapter.getData().size() != 0) {// 上拉加载
			id = adapter.getData().get(adapter.getData().size() - 1).getId();
		} else {// 下拉刷新
			id = 0;
		}
		research(id,man,company);
	}

	/**
	 * 搜索地址信息
	 * 
	 * @param id
	 *            （若是0为最上面 ，若不是为最小的ID）
	 * @param man
	 * @param company
	 */
	private void research(long id,String man,String company) {
		String type = "0";
		if(addr_type == 1){
			type = "1";
		}
		AddressRequest.AddressListRequest request = new AddressRequest.AddressListRequest(myuser.getUserInfo().getUserId()+"",type,man,company,id + "");
		// The cursor travels with the callback so the response can tell a first page from a later
		// one.
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(
				id));
	}

	private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			is_get = true;
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				// Sleeps 200 ms off the UI thread. onPostExecute then runs getData on the UI
				// thread with the pull direction.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(Boolean result) {
			getData(result);
		}
	}

	/**
	 * 请求
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {
		long id = 0;

		private ConnectServer(long id) {
			this.id = id;
		}

		@Override
		public void onStart() {

		}

		/**
		 * Hides the dialog shown by onResume or search, whatever the outcome.
		 */
		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if (reobj.getFlag()) {
				switch (reobj.getCode()) {
				case HttpStatus.OK:
					List<TdAddr> temp = reobj.getObjList(TdAddr.class);
					if (temp != null && temp.size() > 0) {
						// getData only compares start with 0. A first page replaces the rows,
						// while a later page passes id + 1 (cursor 57 passes 58), so its rows are
						// appended.
						if (id == 0) {
							getData(0,temp);
						} else {
							getData(id + 1,temp);
						}
						// Needed because getData only changes the backing list; stopLoad(true)
						// tells the adapter to redraw.
						stopLoad(true);
					} else {
						// An empty first page clears the list and reports none. An empty later
						// page keeps the rows and reports no more.
						if (id == 0) {
							adapter.clean();
							showToastShort(getString(R.string.address_search_none));
						} else {
							showToastShort(getString(R.string.address_search_nomore));
						}
						stopLoad(false);
					}
					break;
				default:
					stopLoad(false);
					showToastShort(reobj.getDescription());
					break;
				}
			} else {
				stopLoad(false);
				showToastShort(reobj.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			// Shows the message and resets the refresh state without touching the rows.
			showToastLong(msg);
			stopLoad(false);
		}
	}

	/**
	 * 获取网络数据
	 * 
	 * @param start
	 * @param list
	 */
	private void getData(long start,List<TdAddr> list){
		// A start of 0 drops the old rows before adding, and any other value appends.
		if (start == 0) {
			adapter.getData().clear();
		}
		adapter.getData().addAll(list);
		lv_list.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 停止上拉下拉加载
	 * 
	 * @param yes
	 */
	private void stopLoad(boolean yes) {
		// The adapter is notified only when rows changed. The refresh indicator is always
		// completed and is_get cleared, so the next pull is accepted.
		if (yes) {
			adapter.notifyDataSetChanged();
		}
		lv_list.onRefreshComplete();
		is_get = false;
	}

	/**
	 * 地址适配器
	 */
	class MsgAdapter extends GenericityMuAdapter<TdAddr> {

		public MsgAdapter(Context context, List<TdAddr> data) {
			super(context, data);
		}

		@Override
		public View getListItemView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.item_address, null);
			}
			TextView tv_company = ViewHolder.get(convertView,
					R.id.tv_company);
			TextView tv_link_men = ViewHolder.get(convertView,
					R.id.tv_link_men);
			TextView tv_mobile = ViewHolder.get(convertView,
					R.id.tv_mobile);
			TextView tv_tel = ViewHolder.get(convertView, R.id.tv_tel);
			TextView tv_address = ViewHolder.get(convertView,
					R.id.tv_address);
			Button btn_del = ViewHolder.get(convertView, R.id.btn_delsh);
			Button btn_mod = ViewHolder.get(convertView, R.id.btn_mod);

			// Final so that both click listeners act on this row's address.
			final TdAddr address = getData().get(position);
			tv_company.setText(address.getName());
			tv_link_men.setText(address.getLinkMan());
			tv_mobile.setText(address.getMobile());
			tv_tel.setText(address.getTel());
			String province = address.getProvince() == null ? ""
					: address.getProvince().getName();
			String city = address.getCity() == null ? "" : address
					.getCity().getName();
			String district = address.getDistrict() == null ? "" : address
					.getDistrict().getName();
			tv_address.setText(province + city + district
					+ address.getAddress());
			// btn_del gets the modify label and opens the editor with this id. btn_mod gets the
			// select label and returns this address to the caller.
			btn_del.setText(R.string.address_select_mod);
			btn_mod.setText(R.string.address_select_sel);
			
			/**
			 * 修改
			 */
			btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();
					data.putLong("objectId", address.getId());
					startActivity(AddressModActivity.class,data);
				}
			});
			
			/**
			 * 选择
			 */
			btn_mod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mintent = new Intent();
					// The chosen address leaves under the "object" extra with addr_type as its
					// type, and the result code is addr_from.
					address.setType(addr_type);
					mintent.putExtra("object", address);
					setResult(addr_from, mintent);
					iActManage.finishActivity(AddressSelectActivity.this);
				}
			});

			return convertView;
		}
	}

}
