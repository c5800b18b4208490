/*
 * Lists the status events of one order, using the id in the fragment arguments under "orderid".
 * initView inflates a pull-to-refresh list. initData reads the id and sets up the refresh labels
 * and listeners. A GetTdEvents request is sent through the host activity on every onStart,
 * pull-down, pull-up or "more" callback. Each response replaces the whole list: the adapter is
 * created on the first non-empty result and refreshed with setData afterwards. Failed requests go
 * through handlerMsg("") so the user sees a toast, and onFinish always ends the refresh animation.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.OrderEvent;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.adapter.OrderEventListAdapter;

import java.util.List;

public class OrderEventFragment extends BaseFragment {
	//信息
	public String orderId;
	private PullToRefreshListView lv_list;
	private OrderEventListAdapter adapter;
	@Override
	public void onClick(View v) {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_order_yundan_event, container, false);
		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		return view;
	}

	@Override
	public void initData() {
		Bundle bd = getArguments();
		// The arguments bundle must be set and must carry "orderid", since it is read here with no
		// null check.
		orderId = bd.getString("orderid");
		// Uses lv_list, so initView must already have run.
		initIndicator();
	}


	@Override
	public void onStart() {
		super.onStart();
		//获取状态事件
		getTdEvents();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * request
	 */
	public void  getTdEvents(){
		MyRequest.GetTdEvents nReq = new MyRequest.GetTdEvents(orderId);
		// The request goes through the host activity's requestAPIServer, so the fragment must be
		// attached.
		act.requestAPIServer(nReq, new RequestCallback());
	}

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			if (res.getFlag()){
				//获取成功
				handlerMsg(res.getData());
			}else{
				//获取失败
				showToastShort(res.getDescription());
				//handler null
				handlerMsg("");
			}

		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
			//handler null
			handlerMsg("");
		}

		@Override
		public void onFinish() {
			// Runs for every outcome, so the pull indicator never stays in its refreshing state.
			lv_list.onRefreshComplete();
		}


	}

	private void  initIndicator(){
		//第一次设置刷新的文字提示
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));// 下来达到一定距离时，显示的提示
		//上提
		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示

		//设置下拉监听
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTdEvents();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTdEvents();
			}
		});
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				getTdEvents();
			}
		});
	}

	/**
	 * handle  response msg
	 * @param json
	 */
	private void handlerMsg(String json) {
		if (TextUtils.isEmpty(json)){
			//get null
			showToastShort("没有更多信息");
		}else{
			List<OrderEvent> list = GsonUtils.fromJsonList(json,OrderEvent.class);
			// A null or empty list leaves the adapter alone, so rows from an earlier load stay on
			// screen.
			int countSize = list != null ? list.size() : 0;
			if ( countSize > 0) {
				//设置数据
				if (adapter == null) {
					//第一次加载
					adapter = new OrderEventListAdapter(act, list);
					lv_list.setAdapter(adapter);
				} else {
					//刷新
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
			}

		}

	}

}
