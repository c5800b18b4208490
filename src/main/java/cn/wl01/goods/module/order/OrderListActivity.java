/*
 * Shows the user's waybills in a pull-to-refresh list filtered by status tabs: two fixed tabs
 * (all, awaiting match) and three tabs that open a PopOrderStatusView of sub-statuses. Each server
 * call goes through requestAPIServer with a RequestCallback tagged GETTDCOUNT or GETTDOLIST, and
 * handlerMsg routes the returned data by that tag. The count response fills orderList, which the
 * tab clicks need before they do anything. The list response appends to allList, which backs the
 * adapter. Choosing a status sets listStatus and calls shuaxin, which clears allList and reloads
 * the counts and the first page; pulling up passes the last order's id as a paging cursor.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.TdIndexOrderItem;
import cn.wl01.goods.base.entity.TdIndexOrders;
import cn.wl01.goods.base.entity.TdoOrder;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.widget.PopOrderStatusView;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.adapter.TdoOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @classname：OrderListActivity
 * @description：订单列表 运单
 */
public class OrderListActivity extends BaseActivity implements
		PopOrderStatusView.OnStatusItemClickListener {

	/**
	 * Request tags handed to RequestCallback and matched in handlerMsg to tell a count response
	 * from a list response.
	 */
	private final int GETTDCOUNT = 0;
	private final int GETTDOLIST = 1;

	private View view_yundan_all;
	private View view_yundan_matching;
	private View view_yundan_taking;
    private View view_yundan_cancel;
    private View view_yundan_back_up;
    private View view_yundan;

	private TextView tv_yundan_taking;
	private TextView tv_yundan_cancel;
    private TextView tv_yundan_back_up;

    private ImageView iv_yundan_taking;
    private ImageView iv_yundan_cancel;
    private ImageView iv_yundan_back_up;
    private ImageView img_title_bar_save;

	private PullToRefreshListView lv_list;
	private TextView tv_title_bar_title;
	private TextView tv_title_bar_cancel;

	private TdoOrderListAdapter tranOrderadapter;
	/**
	 * Every page received since the last shuaxin, in arrival order; the adapter is built on this
	 * same list, and its last element supplies the paging cursor.
	 */
	private List<TdoOrder> allList;
	private PopOrderStatusView pop;
	/**
	 * Status filter sent with each list request; when null or empty, no status is set on the
	 * request.
	 */
	String listStatus;
	/**
	 * Status groups and counts from the GETTDCOUNT response; null until that response arrives, and
	 * each tab click is ignored while it is null.
	 */
	private TdIndexOrders orderList;

	/* (非 Javadoc)
	  * <p>Title: onClick</p>
	  * <p>Description: 点击事件集合</p>
	  * @param v
	  * @see android.view.View.OnClickListener#onClick(android.view.View)
	  */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;

		case R.id.view_yundan_all:// 全部
			if(orderList!=null){
				// The status value for the tab comes from the count response, so the filter
				// follows what the server reported for that group.
				listStatus = orderList.getAll().getStatus().toString();
			    selectFalse();
			    view_yundan_all.setSelected(true);
				shuaxin(true);
			}
			break;
		case R.id.view_yundan_matching:// 待匹配
            if(orderList!=null){
                listStatus = orderList.getMatch().getStatus().toString();
                selectFalse();
                view_yundan_matching.setSelected(true);
                shuaxin(true);
            }
			break;
		case R.id.view_yundan_taking:// 运输中
			if(orderList!=null){
				// Only the arrow of the opened group is highlighted. The label is handed to the
				// popup and comes back as mtv in onStatusItemClick, which relabels it with the
				// chosen entry.
				iv_yundan_taking.setSelected(true);
				iv_yundan_back_up.setSelected(false);
				iv_yundan_cancel.setSelected(false);
				pop.showPop(orderList.getOnway().getAllItem(), tv_yundan_taking);
			}
			break;
		case R.id.view_yundan_back_up:// 回单
			if(orderList!=null){
				iv_yundan_taking.setSelected(false);
				iv_yundan_back_up.setSelected(true);
				iv_yundan_cancel.setSelected(false);
				pop.showPop(orderList.getUpload().getAllItem(), tv_yundan_back_up);
			}
			break;
		case R.id.view_yundan_cancel:// 取消
			if(orderList!=null){
				iv_yundan_taking.setSelected(false);
				iv_yundan_back_up.setSelected(false);
				iv_yundan_cancel.setSelected(true);
				pop.showPop(orderList.getCancel().getAllItem(), tv_yundan_cancel);
			}
			break;
		case R.id.img_title_bar_save: // 搜索
			startActivity(OrderSearchActivity.class);
			break;
		}
	}

	/**

	 * <p>Title: createActivity</p>

	 * <p>Description: 创建界面</p>

	 * @param savedInstanceState
	 * @see BaseActivity#createActivity(android.os.Bundle)
	 */

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_yundan);
	}
	/**

	 * <p>Title: initUI</p>

	 * <p>Description: 初始化UI</p>

	 * @see BaseActivity#initUI()
	 */
	@Override
	public void initUI() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);

		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);

		tv_title_bar_title.setText(getString(R.string.yundan_me));

		tv_title_bar_cancel.setOnClickListener(this);

        img_title_bar_save = (ImageView) findViewById(R.id.img_title_bar_save);
        img_title_bar_save.setVisibility(View.VISIBLE);
        img_title_bar_save.setOnClickListener(this);

		view_yundan_all = findViewById(R.id.view_yundan_all);
		view_yundan_matching = findViewById(R.id.view_yundan_matching);
		view_yundan_taking = findViewById(R.id.view_yundan_taking);
		tv_yundan_taking = (TextView) findViewById(R.id.tv_yundan_taking);
		iv_yundan_taking = (ImageView) findViewById(R.id.iv_yundan_taking);
		view_yundan_back_up= findViewById(R.id.view_yundan_back_up);
        tv_yundan_back_up = (TextView) findViewById(R.id.tv_yundan_back_up);
        iv_yundan_back_up = (ImageView) findViewById(R.id.iv_yundan_back_up);
        view_yundan_cancel= findViewById(R.id.view_yundan_cancel);
        tv_yundan_cancel = (TextView) findViewById(R.id.tv_yundan_cancel);
        iv_yundan_cancel = (ImageView) findViewById(R.id.iv_yundan_cancel);
        view_yundan = findViewById(R.id.view_yundan);

		view_yundan_all.setOnClickListener(this);
		view_yundan_matching.setOnClickListener(this);
		view_yundan_taking.setOnClickListener(this);
		view_yundan_back_up.setOnClickListener(this);
		view_yundan_cancel.setOnClickListener(this);
	}

	/**
	 *
	 * <p>Title: initData</p>
	 * <p>description:初始化数据</p>
	 */
	@Override
	public void initData() {
		// view_yundan, found in initUI, is passed to the popup, and this activity receives its
		// item clicks and dismissals.
		pop = new PopOrderStatusView(this, view_yundan);
		pop.setOnStatusItemClickListener(this);
		allList = new ArrayList<TdoOrder>();
		initIndicator();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null item is skipped rather than opening the details screen without an id.
				TdoOrder order = (TdoOrder) parent.getItemAtPosition(position);
				if (order != null) {
					Bundle data = new Bundle();
					data.putString("orderid", order.getId());
					startActivity(OrderInfoActivity.class, data);
				}
			}
		});
		// A caller may preselect a tab: objectId becomes the initial status filter and typeId
		// picks the highlighted tab (1 all, 2 matching, 3 in transit, 4 receipt). With no extras,
		// a missing typeId (read as 0) or any other value, the all tab is used.
		Bundle bdata=getIntent().getExtras();
		int index=1;
		if(bdata!=null){
			listStatus=bdata.getString("objectId");
			index=bdata.getInt("typeId");
	    }
		switch (index) {
		case 1:
			view_yundan_all.setSelected(true);
			break;
		case 2:
			view_yundan_matching.setSelected(true);
			break;
		case 3:
			view_yundan_taking.setSelected(true);
			break;
		case 4:
			view_yundan_back_up.setSelected(true);
			break;
		default:
			view_yundan_all.setSelected(true);
			break;
		}
		// Loads the first page with the dialog; no clearing is needed because allList was just
		// created, and the counts come from onStart.
		getTdoList("",true);
	}
	/**
	 *
	 * <p>Title: initIndicator</p>
	 * <p>description:初始化下拉刷新</p>
	 */
	private void initIndicator() {
		// Passing true,false targets the header (pull-down) labels; the later proxy with
		// false,true targets the footer (pull-up) labels.
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		// 下来刷新界面显示内容设置
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下来时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));// 下来达到一定距离时，显示的提示
		// 上推刷新界面显示内容设置
		ILoadingLayout endLabels = lv_list
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上推时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上推达到一定距离时，显示的提示
		// Pull-down reloads from the first page without the dialog, since the list's own indicator
		// is already showing; pull-up and the PMore listener both fetch the next page.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				shuaxin(false);
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				onMore();
			}
		});
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {

			@Override
			public void onMoreListener() {
				onMore();
			}
		});
	}
	/**
	 *
	 * <p>Title: shuaxin</p>
	 * <p>description:刷新数据</p>
	 * @param dialog:是否显示dialog
	 */
	private void shuaxin(boolean dialog) {
		// Clearing first makes the next GETTDOLIST response start a fresh list instead of
		// appending to the old one. The adapter shows allList itself, so it is told at once.
		allList.clear();
		if (tranOrderadapter != null) tranOrderadapter.notifyDataSetChanged();
		getUserTdCount();
		getTdoList("",dialog);
	}

	/**
	 * 加载更多
	 */
	private void onMore() {
		// Pages are keyed by the last loaded order's id. For example, with 20 orders whose last id
		// is 1057, the request carries orderId "1057" and the reply is appended after them. With
		// nothing loaded there is no cursor, so only the refresh indicator is stopped.
		if (allList.size() > 0) {
			getTdoList(allList.get(allList.size() - 1).getId()
					+ "",false);
		} else {
			lv_list.onRefreshComplete();
		}
	}
	/**

	 * <p>Title: onStart</p>

	 * <p>Description: </p>
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Counts are fetched again each time the screen becomes visible, such as after returning
		// from details or search.
		super.onStart();
		getUserTdCount();
	}

	/**
	 * @description 根据用户ID查询该用户状态为：待匹配、运送中、已完成、已拒绝的标识数量信息
	 */
	private void getUserTdCount() {
		// Fetches the per-status counts for the current user without the dialog; the reply
		// replaces orderList in handlerMsg.
		MyRequest.GetTdCount nReq = new MyRequest.GetTdCount(
				myuser.getUserInfo().getUserId() + "");
		requestAPIServer(nReq, new RequestCallback(GETTDCOUNT, false));
	}

	/**
	 * @param orderId
	 * @param hasDialog
	 * @description 获取运单列表集合
	 */
	private void getTdoList(String orderId, boolean hasDialog) {

		MyRequest.GetTdoList nReq = new MyRequest.GetTdoList(myuser.getUserInfo()
				.getUserId() + "");
		// An empty orderId asks for the first page, and a non-empty one is the cursor built in
		// onMore.
		if (!TextUtils.isEmpty(listStatus))
			nReq.setStatus(listStatus);
		if (!TextUtils.isEmpty(orderId))
			nReq.setOrderId(orderId);
		requestAPIServer(nReq, new RequestCallback(GETTDOLIST, hasDialog));
	}

	/* (非 Javadoc)
	  * <p>Title: handlerMsg</p>
	  * <p>Description: </p>
	  * @param json 数据json
	  * @param stauts 请求标志
	  */
	public void handlerMsg(String json, int stauts) {
		// size stays 0 when parsing yields null, so a null list is handled like an empty page.
		int size = 0;
		switch (stauts) {
		case GETTDCOUNT:
			// An empty count payload keeps the previous orderList, so the tabs go on using the
			// earlier data.
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
				return;
			}
			orderList =GsonUtils.fromJson(json, TdIndexOrders.class);
			break;
		case GETTDOLIST:
			if (TextUtils.isEmpty(json)) {
				// An empty page leaves allList as it is. Rebinding it ends a load-more with the
				// rows already shown, and the toast reports that no more data came.
				if (tranOrderadapter != null) {
					tranOrderadapter.setData(allList);
					tranOrderadapter.notifyDataSetChanged();
				}
				showToastShort("没有更多信息");
				return;
			}
			List<TdoOrder> list = GsonUtils.fromJsonList(
					json, TdoOrder.class);
			if (list != null) {
				size = list.size();
			}
			// Rows are only appended. shuaxin has already cleared allList for a reload, so the
			// first page lands in an empty list and later pages follow it. The adapter is created
			// once, on the first non-empty page, and then set on the list.
			if (size > 0) {
				allList.addAll(list);
				if (tranOrderadapter == null) {
					tranOrderadapter = new TdoOrderListAdapter(
							this, allList);
					lv_list.setAdapter(tranOrderadapter);
				} else {
					tranOrderadapter.setData(allList);
					tranOrderadapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/* (非 Javadoc)
	  * <p>Title: onPopDismiss</p>
	  * <p>Description: </p>
	  * @see cn.wl01.goods.cm.widget.PopOrderStatusView.OnStatusItemClickListener#onPopDismiss()
	  */
	@Override
	public void onPopDismiss() {
		// Clears all three arrow highlights whenever the popup closes; tab labels and selection
		// are handled by selectFalse and onStatusItemClick.
		iv_yundan_taking.setSelected(false);
		iv_yundan_back_up.setSelected(false);
		iv_yundan_cancel.setSelected(false);
	}

	/**
	 * Resets the three popup tabs to their default labels and unselects all five tabs, so the
	 * caller can then mark exactly one.
	 */
	private void selectFalse() {
		tv_yundan_taking.setText("运作中");
		tv_yundan_back_up.setText(R.string.yundan_back_up);
		tv_yundan_cancel.setText("取消");
		view_yundan_all.setSelected(false);
		view_yundan_matching.setSelected(false);
		view_yundan_back_up.setSelected(false);
		view_yundan_cancel.setSelected(false);
		view_yundan_taking.setSelected(false);
	}

	/* (非 Javadoc)
	  * <p>Title: onStatusItemClick</p>
	  * <p>Description: </p>
	  * @param item
	  * @param mtv
	  * @see cn.wl01.goods.cm.widget.PopOrderStatusView.OnStatusItemClickListener#onStatusItemClick(cn.wl01.goods.base.entity.TdIndexOrderItem, android.widget.TextView)
	  */
	@Override
	public void onStatusItemClick(TdIndexOrderItem item, TextView mtv) {
		// The chosen entry's status becomes the filter. Its name replaces the tab label, and the
		// label's parent view is marked selected. The entry named 全部 is the exception: it keeps
		// the default label and leaves no tab selected. The list is then reloaded from the first
		// page.
		listStatus = item.getStatus().toString();
		selectFalse();
		if(!item.getName().equals("全部")){
			mtv.setText(item.getName());
			((View)mtv.getParent()).setSelected(true);
		}
		shuaxin(true);
	}

	/**
	 * @description: 请求监听类
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback{
		/**
		 * Tag compared in handlerMsg, plus whether onStart shows the dialog; each request gets its
		 * own instance.
		 */
		private int status;
		private boolean hasDialog;

		public RequestCallback(int status, boolean hasDialog) {
			this.status = status;
			this.hasDialog = hasDialog;
		}

		/* (非 Javadoc)
		  * <p>Title: onStart</p>
		  * <p>Description: </p>
		  */
		@Override
		public void onStart() {
			if(hasDialog)
				popDialog.show(OrderListActivity.this);
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// A false flag shows the server's description and skips handlerMsg, so allList and
			// orderList stay unchanged.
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
			// Ends both the dialog and the pull-to-refresh state for every request, including
			// count requests that started neither.
			popDialog.hide();
			lv_list.onRefreshComplete();
		}
	}
}
