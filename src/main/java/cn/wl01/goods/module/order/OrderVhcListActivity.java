/*
 * Shows the drivers offered for one order in a pull-to-refresh list and lets the user pick one.
 * The extras supply the order and an address string. Every onStart and every pull-down sends a
 * GetVhcList request, and handlerMsg turns its JSON result into adapter rows. Tapping a row opens
 * the driver detail screen; the adapter's submit callback sends a ChooseVhc request and closes the
 * screen once the server confirms. Each request carries a RequestCallback tagged GETVHCLIST or
 * CHOOSEVHC, which unwraps the BaseResponse and routes its data into handlerMsg by that tag.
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
import cn.wl01.goods.base.entity.OrderChooseVhc;
import cn.wl01.goods.base.entity.OrderInfo;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.adapter.OrderVhcListAdapter;

import java.util.List;

/**
 * 挑选司机列表
 * 
 */
public class OrderVhcListActivity extends BaseActivity implements OrderVhcListAdapter.OnSubmitListener {
	/**
	 * Request kinds passed to RequestCallback and back into handlerMsg.
	 */
	private final int GETVHCLIST = 0;
	private final int CHOOSEVHC = 1;

	private PullToRefreshListView lv_list;
	private TextView tv_title_bar_title;
	private TextView tv_title_bar_cancel;

	private OrderVhcListAdapter adapter;

	/**
	 * Order passed in under the "object" extra; its id goes into both requests, and its status is
	 * forwarded when a driver row is opened.
	 */
	private OrderInfo order;
	/**
	 * Read from the "typeId" extra and sent as the first parameter of every list request.
	 */
	private String address;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:// 取消 或返回
			iActManage.finishActivity(IActivityManager.getCurrentAct());
			break;
		default:
			break;
		}
	}

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	public void initUI() {
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		tv_title_bar_cancel = (TextView) findViewById(R.id.tv_title_bar_cancel);

		tv_title_bar_title.setText("司机列表");

		tv_title_bar_cancel.setOnClickListener(this);

	}

	@Override
	public void initData() {

		Bundle bdata = getIntent().getExtras();
		// Without extras, both order and address stay null.
		if (bdata != null) {
			order = (OrderInfo) bdata.getSerializable("object");
			address = bdata.getString("typeId");
		}

		initIndicator();

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are OrderChooseVhc items from the adapter; the driver screen gets the
				// driver id as "objectId" and the vehicle id turned into a string as "vhcid".
				OrderChooseVhc vhc = (OrderChooseVhc) parent.getItemAtPosition(position);
				if (vhc != null) {
					Bundle data = new Bundle();
					data.putInt("status", order.getOrder().getStatus());
					data.putString("objectId", vhc.getDrv_id());
					data.putString("vhcid", vhc.getVhc_id() + "");
					startActivity(OrderDriverInfoActivity.class, data);
				}
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here, not only in initData, refreshes the list every time the screen becomes
		// visible again, for example after returning from the driver detail screen.
		shuaxin();
	}

	/**
	 * 刷新，更新
	 * 
	 * 
	 */
	private void initIndicator() {
		// The (true, false) proxy sets the labels of the pull-down header only; the (false, true)
		// proxy below sets those of the pull-up footer.
		final ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));// 下来达到一定距离时，显示的提示

		final ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时，显示的提示

		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				shuaxin();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up and the more listener load nothing; they only end the refresh indicator
				// at once, so the list holds just the rows from the last GetVhcList.
				lv_list.onRefreshComplete();
			}

		});

		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {

			@Override
			public void onMoreListener() {
				lv_list.onRefreshComplete();
			}
		});
	}

	private void GetVhcList(String msgId) {
		// Order id and user id are sent as strings built by concatenation.
		MyRequest.GetVhcList nReq = new MyRequest.GetVhcList(order.getOrder().getId() + "", myuser.getUserInfo()
				.getUserId()+"");
		nReq.setParams(address, "");
		requestAPIServer(nReq, new RequestCallback(GETVHCLIST));

	}

	private void shuaxin() {
		GetVhcList("0");
	}

	/**
	 * Receives only the data part of a response whose flag was true; stauts is the RequestCallback
	 * tag saying which request it answers.
	 */
	public void handlerMsg(String json, int stauts) {

		switch (stauts) {
		case GETVHCLIST:
			// An empty data string only shows a toast and leaves the current rows in place.
			if (TextUtils.isEmpty(json)) {
				showToastShort("没有更多信息");
			} else {
				List<OrderChooseVhc> list = GsonUtils.fromJsonList(json, OrderChooseVhc.class);
				int size = 0;
				if (list != null)
					size = list.size();
				// Only a non-empty parsed list touches the adapter: the first one creates it and
				// registers this activity for submit callbacks, and later ones replace its data. A
				// null or empty result keeps the old rows.
				if (size > 0) {
					if (adapter == null) {
						adapter = new OrderVhcListAdapter(this, list);
						adapter.setOnSubmitListener(this);
						lv_list.setAdapter(adapter);
					} else {
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}
				}

			}
			break;
		case CHOOSEVHC:
			BooleanObject obj = GsonUtils.fromJson(json, BooleanObject.class);
			// Only a true flag gives feedback and closes the screen; a false flag leaves it open
			// without a message.
			if (obj.getFlag()) {
				showToastShort("确车成功");
				iActManage.finishActivity(OrderVhcListActivity.this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tagged with the request kind, so the shared success handling can route the data to the right
	 * case of handlerMsg.
	 */
	class RequestCallback implements ClientAPIAbstract.MyHttpRequestCallback {

		private int status;

		/**
		 * @param status
		 *            0:获取司机列表 1:确认车辆
		 */
		public RequestCallback(int status) {
			this.status = status;
		}

		@Override
		public void onStart() {
			// Only the choose request shows the progress dialog; list loads rely on the
			// pull-to-refresh indicator.
			if (status == CHOOSEVHC) {
				popDialog.show(OrderVhcListActivity.this, 2);
			}
		}

		@Override
		public void onSuccess(String response) {

			BaseResponse res = new BaseResponse(response);
			// A false server flag shows the server's description instead of calling handlerMsg.
			if (res.getFlag()) {
				handlerMsg(res.getData(), status);
			} else
				showToastShort(res.getDescription());
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}

		@Override
		public void onFinish() {
			// Runs for both request kinds, so it hides the dialog even when none was shown and
			// always stops the refresh indicator.
			popDialog.hide();
			lv_list.onRefreshComplete();
		}
	}

	@Override
	public void onSubmit(int vhcId) {
		// Called by the adapter with the chosen vehicle id; the answer reaches handlerMsg under
		// CHOOSEVHC.
		MyRequest.ChooseVhc nReq = new MyRequest.ChooseVhc(order.getOrder().getId() + "", "" + vhcId);
		requestAPIServer(nReq, new RequestCallback(CHOOSEVHC));
	}
}
