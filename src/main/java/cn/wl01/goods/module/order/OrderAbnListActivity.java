/*
 * Shows an order's abnormality records in a pull-to-refresh list that pages by the id of the last
 * loaded record. onStart reloads from the start each time the screen becomes visible, so changes
 * made on the add or edit screen show up on return. The title-bar button opens OrderAbnAddActivity
 * for a new record. The adapter calls back into onCancel, onServer and onModify: the first two ask
 * for confirmation and then send a cancel or apply request, and the third opens the edit screen
 * with the record. RequestCallback routes list responses (status 4) without a progress dialog,
 * while other requests show one and trigger a full reload.
 */
package cn.wl01.goods.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.OrderAbn;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.adapter.OrderAbnListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderAbnListActivity extends BaseActivity implements OrderAbnListAdapter.OnSubmitListener{

	private TextView tv_title_bar_title, tv_title_bar_cancel, tv_title_bar_save;

	private PullToRefreshListView lv_list;
	private OrderAbnListAdapter adapter;
	private CustomDialog1 dialog1;
	private List<OrderAbn> allList;
	private String orderId;
	/**
	 * Read from the "objectId" extra. Only the value 1 enables the add button.
	 */
	private int isAbnormal;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	public void initUI() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);
		tv_title_bar_save = (TextView) findViewById(R.id.tv_title_bar_save);

		tv_title_bar_title.setText(getString(R.string.yundan_error));
		tv_title_bar_cancel.setOnClickListener(this);
		tv_title_bar_save.setText(getString(R.string.new_add));
		
		tv_title_bar_save.setVisibility(View.VISIBLE);
		tv_title_bar_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		dialog1 = new CustomDialog1(this);
		Bundle bdata = this.getIntent().getExtras();
		if (bdata != null) {
			orderId = bdata.getString("orderid");
			isAbnormal = bdata.getInt("objectId");
			tv_title_bar_save.setEnabled(isAbnormal == 1);
		}
		allList = new ArrayList<OrderAbn>();
		initIndicator();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		case R.id.tv_title_bar_save:
			Bundle data = new Bundle();
			data.putString("orderid", orderId);
			startActivity(OrderAbnAddActivity.class, data);
			break;
		}
	}

	/**
	 * Pulling down restarts the list from the first page; pulling up or the PMore callback both
	 * load the next page.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));
		startLabels
				.setRefreshingLabel(getString(R.string.research_goods_pull_on));
		startLabels
				.setReleaseLabel(getString(R.string.research_goods_pull_release));

		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));
		endLabels
				.setReleaseLabel(getString(R.string.research_goods_pull_release_more));

		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				shuaxin();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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

	private void shuaxin() {
		allList.clear();
		// The adapter shows allList itself, so it is told at once that the rows are gone.
		if (adapter != null) adapter.notifyDataSetChanged();
		// An empty id asks for the first page; onMore passes the last record's id instead.
		getAbnList("");
	}
	
	// loads the next page, starting after the id of the last loaded item
	private void onMore(){
		if (allList.size() > 0) {
			// For example, if the loaded records end with id 57, the request is getAbnList("57")
			// and the new page is appended after it.
			getAbnList(allList.get(allList.size() - 1).getId() + "");
		} else {
			// With nothing loaded there is no id to page from, so the pull indicator is simply
			// stopped.
			lv_list.onRefreshComplete();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on first show and again after returning from the add or edit screen.
		shuaxin();
	}

	// status 4: list query
	private void getAbnList(String msgId) {
		MyRequest.GetAbnList nReq = new MyRequest.GetAbnList(orderId, msgId);
		requestAPIServer(nReq, new RequestCallback(4));
	}

	// status 1: cancel
	private void cancelAbn(String abnId) {
		MyRequest.CancelAbn nReq = new MyRequest.CancelAbn(myuser.getUserInfo()
				.getUserId() + "", abnId);
		requestAPIServer(nReq, new RequestCallback(1));
	}
	
	// status 3: apply for service
	private void applyServer(String abnId) {
		MyRequest.ApplyServer nReq = new MyRequest.ApplyServer(myuser.getUserInfo()
				.getUserId() + "", abnId);
		requestAPIServer(nReq, new RequestCallback(3));
	}

	

	public void handlerMsg(String json, int status) {
		switch (status) {
		case 3:
			// Either an empty body or a false flag falls through to the failure toast.
			if (!TextUtils.isEmpty(json)) {
				BooleanObject bobject = GsonUtils.fromJson(json,
						BooleanObject.class);
				if (bobject.getFlag()) {
					showToastShort(getString(R.string.caozuo_success));
					return;
				}
			}
			showToastShort(getString(R.string.caozuo_falied));
			break;
		case 1:
			if (!TextUtils.isEmpty(json)) {
				BooleanObject bobject = GsonUtils.fromJson(json,
						BooleanObject.class);
				if (bobject.getFlag()) {
					showToastShort(getString(R.string.cexiao_success));
					return;
				}
			}
			showToastShort(getString(R.string.caozuo_falied));
			break;
		case 4:
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
			} else {
				int size = 0;
				List<OrderAbn> list = GsonUtils.fromJsonList(json,
						OrderAbn.class);
				// A null parse result counts as zero rows, and an empty page leaves both the list
				// and the adapter untouched.
				if (list != null) {
					size = list.size();
				}

				if (size > 0) {
					allList.addAll(list);
					// The adapter is created once, on the first non-empty page, and keeps working
					// on the same allList afterwards.
					if (adapter == null) {
						adapter = new OrderAbnListAdapter(this, allList);
						adapter.setOnSubmitListener(this);
						lv_list.setAdapter(adapter);
					} else {
						adapter.setData(allList);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	};

	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
			if(status != 4){
				popDialog.show(OrderAbnListActivity.this, 2);
			}
			
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse res = new BaseResponse(response);
			// reload the list after cancel / apply requests
			if(status != 4){
				shuaxin();
			}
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
			// Called for every request, so the pull indicator always stops, including after a
			// failure.
			lv_list.onRefreshComplete();
		}
	}

	@Override
	public void onCancel(final String abnId) {
		// The cancel button has no listener; only the confirm button dismisses the dialog and
		// sends the request.
		dialog1.showDialog("", getString(R.string.cexiao_content), "取消", "确定", null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						cancelAbn(abnId);
					}
				});
	}

	@Override
	public void onServer(final String abnId) {
		dialog1.showDialog("", getString(R.string.server_content), "取消", "确定",
				null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						applyServer(abnId);
					}
				});

	}

	@Override
	public void onModify(OrderAbn abn) {
		Bundle data = new Bundle();
		data.putString("orderid", orderId);
		// Passing the record is what puts OrderAbnAddActivity into edit mode.
		data.putSerializable("object", abn);
		startActivity(OrderAbnAddActivity.class, data);
	}
}
