/*
 * Lets the user build an order search from an order number, loading and unloading regions, a goods
 * type and a publish date, and shows the results in a pull-to-refresh list. Submitting copies the
 * widgets into mInputValue through cash, then shuaxin clears the rows and getTdoList asks the
 * server for the first page. Pulling up, or the extra more listener, asks for the page after the
 * last loaded order's id. Replies come back through RequestCallback with tag 8 into handlerMsg,
 * which hides the criteria form, shows the list and appends rows to allList, the list handed to
 * the adapter. The criteria are saved as JSON under KEY and restored when the screen starts.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.AllGoodTypes;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.Dict;
import cn.wl01.goods.base.entity.TdoOrder;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.DateStyle;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.ClearEditText;
import cn.wl01.goods.cm.widget.LayoutButton;
import cn.wl01.goods.cm.widget.SearchPopView;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimeListener;
import cn.wl01.goods.cm.widget.datetime.SlideDateTimePicker;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.adapter.TdoOrderListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description：运单搜索
 */

public class OrderSearchActivity extends BaseActivity {
	/**
	 * Preference key under which cash stores the criteria JSON and initCash reads it back.
	 */
	private String KEY = OrderSearchActivity.class.getSimpleName();
	/**
	 * 标题栏
	 */
	private TextView tv_title_bar_title, tv_title_bar_cancel;
	private TextView tv_send_time;
	private ClearEditText et_no;
	private Button btn_submit;
	private LayoutButton lbtn_type;
	private SearchPopView loadReg,unLoadReg;
	/**
	 * 时间选择
	 */
	private SlideDateTimePicker sendTimePicker;

	private TdoOrderListAdapter tranOrderadapter;
	/**
	 * 运单
	 */
	private List<TdoOrder> allList;
	/**
	 * 货物类型
	 */
	private List<AllGoodTypes.GoodType> typeList;
	/**
	 * 搜索
	 */
	private InputValue mInputValue = new InputValue();
	/**
	 * 货物类型字典
	 */
	private List<Dict> typeDict = new ArrayList<Dict>();

	/**
	 * Formats a picked date in the YYYY_MM_DD style; the text in tv_send_time later becomes
	 * pubTime in the request.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(DateStyle.YYYY_MM_DD.getValue());
	private View view_content;
	private PullToRefreshListView lv_list;

	/**
	 * Setting a date writes it into tv_send_time, and cancelling clears that text, so cancelling
	 * also drops the date from the next search.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			tv_send_time.setText(mFormatter.format(date));
		}

		// Optional cancel listener
		@Override
		public void onDateTimeCancel() {
			tv_send_time.setText("");
		}
	};

	/**
	 * Back is consumed in both branches by returning true, so the base class never handles it; any
	 * other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible view_content means the criteria form is showing, so back closes the
			// screen; otherwise back only leaves the results list.
			if (view_content.getVisibility() == View.VISIBLE) {
				iActManage.finishActivity(IActivityManager.getCurrentAct());
			} else {
				// 如果处于查询页面，返回到查询条件页面
				view_content.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_title_bar_cancel:
				if (view_content.getVisibility() == View.VISIBLE) {
					iActManage.finishActivity(IActivityManager.getCurrentAct());
				} else {
					// 如果处于查询页面，返回到查询条件页面
					view_content.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_submit:
				cash();
				// cash runs before this check, so even a rejected empty search is saved. Regions
				// count as unset when their id is zero or less, and text fields when empty; for
				// example, with only a date picked, pubTime is non-empty and the search runs.
				if (TextUtils.isEmpty(mInputValue.no) && (mInputValue.loadReg <= 0) && (mInputValue.unLoadReg) <= 0 && TextUtils.isEmpty(mInputValue.goodsType) &&
						TextUtils.isEmpty(mInputValue.pubTime)) {
					showToastShort("请选择一个搜索条件");
				} else {
					shuaxin();
				}
				break;
			case R.id.rl_send_time:
				if (sendTimePicker != null) {
					sendTimePicker.show();
				}
				break;
		}

	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_research);
	}

	@Override
	public void initUI() {
		view_content = findViewById(R.id.view_content);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_title.setText("运单搜索");
		tv_title_bar_cancel.setOnClickListener(this);
		lbtn_type = (LayoutButton) findViewById(R.id.lbtn_type);
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);

		findViewById(R.id.rl_send_time).setOnClickListener(this);
		et_no = (ClearEditText) findViewById(R.id.et_no);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		loadReg = (SearchPopView) findViewById(R.id.sc1);
		unLoadReg = (SearchPopView) findViewById(R.id.sc2);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
	}

	@Override
	public void initData() {
		// Each cached goods type becomes a Dict of its id and name for lbtn_type, which also gets
		// the label "不指定".
		typeList = BaseInfoManager.getAllGoodTypes(OrderSearchActivity.this).getGOODS_TYPE();
		for (AllGoodTypes.GoodType ty : typeList) {
			typeDict.add(new Dict(ty.getId(), ty.getName()));
		}
		lbtn_type.setDataAddtitle(typeDict, "不指定");
		allList = new ArrayList<TdoOrder>();

		initIndicator();
		// List点击事件
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens OrderInfoActivity with the tapped order's id under "orderid" and its
				// number under "objectId"; a null item does nothing.
				TdoOrder order = (TdoOrder) parent.getItemAtPosition(position);
				if (order != null) {
					Bundle data = new Bundle();
					data.putString("orderid", order.getId());
					data.putString("objectId", order.getNo());
					startActivity(OrderInfoActivity.class, data);
				}
			}
		});

		initCash();
		initTime();
	}

	/**
	 * 时间选择
	 */
	private void initTime() {
		sendTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(listener).setInitialDate(new Date())
				.build();
	}

	/**
	 * 初始化缓存内容
	 */
	private void initCash() {
		// With nothing stored the empty string is parsed and val is checked for null before any
		// widget is touched. Region selections are stored as the comma-joined ids from
		// getSelectSplitIds and split back here into the three ids that setSelectIds takes.
		InputValue val = GsonUtils.fromJson(kvUser.getString(KEY, ""), InputValue.class);
		if (val != null) {
			et_no.setText(val.no);
			lbtn_type.setValue(val.goodsTypeName);
			lbtn_type.setValueId(val.goodsType);
			if (!StringUtils.isNull(val.loadRegName)) {
				String[] ids = val.loadRegName.split(",");
				loadReg.setSelectIds(ids[0], ids[1], ids[2]);
			}
			if (!StringUtils.isNull(val.unLoadRegName)) {
				String[] ids = val.unLoadRegName.split(",");
				unLoadReg.setSelectIds(ids[0], ids[1], ids[2]);
			}
			tv_send_time.setText(val.pubTime);
		}
	}

	/**
	 * Criteria snapshot serialized with Gson; the numeric region ids and the text fields go into
	 * the request, while the name fields only serve to restore the widgets.
	 */
	private class InputValue {
		String no;
		String goodsType;
		String goodsTypeName;
		int loadReg;
		String loadRegName;
		int unLoadReg;
		String unLoadRegName;
		String pubTime;
	}


	/**
	 * 缓存操作
	 */
	private void cash() {
		// Reads every widget into mInputValue and commits it as JSON. Requests read only
		// mInputValue, so a pull-down refresh, which calls shuaxin without cash, repeats the
		// criteria of the last submit rather than the current widget values.
		mInputValue.no = et_no.getText().toString().trim();
		mInputValue.goodsType = lbtn_type.getValueId();
		mInputValue.goodsTypeName = lbtn_type.getValue();
		mInputValue.loadReg = loadReg.getValId();
		mInputValue.loadRegName = loadReg.getSelectSplitIds();
		mInputValue.unLoadReg = unLoadReg.getValId();
		mInputValue.unLoadRegName = unLoadReg.getSelectSplitIds();
		mInputValue.pubTime = tv_send_time.getText().toString();
		kvUser.commit(KEY, GsonUtils.createGsonString(mInputValue));
	}


	/**
	 * 刷新操作
	 */
	private void shuaxin() {
		// A new search drops the loaded rows and asks for the first page, which is marked by an
		// empty order id. The adapter shows allList itself, so it is told at once.
		allList.clear();
		if (tranOrderadapter != null) tranOrderadapter.notifyDataSetChanged();
		getTdoList("");
	}

	/**
	 * Builds the request from the user id, the paging order id and the criteria; the region ids
	 * are sent as text, so an unset region goes as "0". Tag 8 routes the reply to the matching
	 * case in handlerMsg.
	 */
	private void getTdoList(String orderId) {
		MyRequest.GetTdoList nReq = new MyRequest.GetTdoList(myuser.getUserInfo().getUserId() + "");
		nReq.setOrderId(orderId);
		nReq.setPatams(mInputValue.no, mInputValue.loadReg + "", mInputValue.unLoadReg + "", mInputValue.goodsType, mInputValue.pubTime);
		requestAPIServer(nReq, new RequestCallback(8));
	}


	/**
	 * 更多操作
	 */

	private void onMore() {
		// The paging cursor is the id of the last loaded order; with no rows there is nothing to
		// page from, so the refresh indicator is simply stopped.
		if (allList.size() > 0) {
			getTdoList(allList.get(allList.size() - 1).getId() + "");
		} else {
			lv_list.onRefreshComplete();
		}
	}

	/**
	 * 控制下拉刷新之后状态显示
	 */
	private void initIndicator() {
		// The (true, false) proxy sets the header labels used when pulling down, and the (false,
		// true) proxy sets the footer labels used when pulling up.
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉后刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				shuaxin();
			}

			// 上拉后刷新
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onMore();
			}
		});
		// 手动添加的加载更多事件监听器
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				onMore();
			}
		});
	}


	/**
	 * 解析json
	 *
	 * @param json
	 * @param stauts
	 */
	public void handlerMsg(String json, int stauts) {
		switch (stauts) {
			case 8:
				// Every successful reply switches to the results view, including an empty one.
				view_content.setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
				// Empty data means no further rows: the rows already loaded stay as they are and a
				// toast says there is nothing more.
				if (TextUtils.isEmpty(json)) {
					if (tranOrderadapter != null) {
						tranOrderadapter.setData(allList);
						tranOrderadapter.notifyDataSetChanged();
					}
					showToastShort("没有更多信息");
				} else {
					List<TdoOrder> list = GsonUtils.fromJsonList(json, TdoOrder.class);
					int size = 0;
					if (list != null) {
						size = list.size();
					}
					// Rows are only added when the parsed list is non-empty; the adapter is
					// created on the first page that has rows, and later pages refresh it with
					// setData and notifyDataSetChanged.
					if (size > 0) {
						allList.addAll(list);
						if (tranOrderadapter == null) {
							tranOrderadapter = new TdoOrderListAdapter(this, allList);
							lv_list.setAdapter(tranOrderadapter);
						} else {
							tranOrderadapter.setData(allList);
							tranOrderadapter.notifyDataSetChanged();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Carries the tag that handlerMsg switches on; a reply whose flag is false shows its
	 * description instead of being parsed.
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
			// Stops the pull indicator started by a pull gesture or by onMore.
			lv_list.onRefreshComplete();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the current widget values on destroy so initCash can restore the form next time.
		cash();
	}

}
