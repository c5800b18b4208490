/*
 * Shows the user's saved waybill drafts in a pull-to-refresh list, and lets them page through,
 * delete or edit each draft. Every resume reloads the first page. Pull down reloads page one, and
 * pull up or the "more" trigger loads the next page, using the last row's id as the cursor.
 * ConnectServer either replaces or appends the page in the adapter's list, and stopLoad ends the
 * refresh and clears the is_get busy flag. Deleting remembers the tapped draft in mdraft so that
 * delServer can drop it from the list once the server confirms.
 */
package cn.wl01.goods.module.publish;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.entity.Draft;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.DraftRequest;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单草稿箱页
 */
public class DraftListActivity extends BaseActivity{

	/**
	 * Its adapter is created in initIndicator, so it must run (via initData) before any load
	 * touches adapter.getData().
	 */
	private PullToRefreshListView lv_list;//草稿箱列表
	private DraftAdapter adapter;
	
	/**
	 * Set in GetDataTask.onPreExecute and cleared only in stopLoad, so gestures are ignored while
	 * a pull-triggered load is in flight.
	 */
	private boolean is_get;//是否正在请求数据
	/**
	 * The draft whose delete button was tapped last; delServer removes this exact object from the
	 * list on success.
	 */
	private Draft mdraft;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_draft_list);
	}

	@Override
	public void initUI() {
		((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.draft_title);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);

		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
	}

	@Override
	public void initData() {
		initIndicator();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads the first page every time the screen returns to the foreground, for example after
		// editing a draft. ConnectServer.onFinish hides this dialog.
		popDialog.show(this);
		getData(false);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_bar_cancel:
			iActManage.finishActivity(this);
			break;
		}
	}

	//删除草稿请求
	private void delRequest(long id) {
		DraftRequest.DraftDelRequest request=new DraftRequest.DraftDelRequest(id);
		ClientAPI.requestAPIServer(this, request.getMap(), new delServer());
	}

	// 初始化上拉下拉刷新提示
	private void initIndicator() {
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.research_goods_pull_down));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));//下来达到一定距离时显示

		ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.research_goods_pull_up));// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));// 刷新时
		endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));// 上拉达到一定距离时显示

		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both directions go through GetDataTask: false reloads from the start, true
				// continues after the last row.
				if (!is_get) {
					new GetDataTask().execute(false);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!is_get) {
					new GetDataTask().execute(true);
				}
			}

		});

		// The "more" trigger behaves the same as pulling up.
		lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				if (!is_get) {
					new GetDataTask().execute(true);
				}
			}
		});

		// Starts with an empty list that the adapter keeps and exposes through getData(), which
		// the load and delete callbacks change in place.
		adapter = new DraftAdapter(this, new ArrayList<Draft>());
		lv_list.setAdapter(adapter);
	}

	/**
	 * With is_up false, or with an empty list, the cursor is 0, which the server call and
	 * ConnectServer treat as "first page". Example: rows with ids 12, 9, 5 and is_up true give
	 * cursor 5.
	 */
	private void getData(boolean is_up) {
		long id=0;
		if (is_up && adapter.getData() !=null && adapter.getData().size() !=0) {
			id=adapter.getData().get(adapter.getData().size()-1).getId();
		}
		research(id);
	}

	//请求草拟订单列表
	private void research(long id) {
		// The user id is sent as a string together with the cursor id.
		DraftRequest.DraftListRequest request=new DraftRequest.DraftListRequest(myuser.getUserInfo().getUserId()+"", id);
		ClientAPI.requestAPIServer(this, request.getMap(), new ConnectServer(id));
	}

	/**
	 * Waits 200 ms off the UI thread, then starts the load on the UI thread with the direction
	 * flag it was given.
	 */
	private class GetDataTask extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			is_get = true;
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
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

	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback{
		/**
		 * The cursor this response answers; 0 means the result replaces the list instead of
		 * extending it.
		 */
		long id=0;
		private ConnectServer(long id) {
			super();
			this.id = id;
		}
		@Override
		public void onStart() {}
		@Override
		public void onFinish() {
			popDialog.hide();
		}
		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if (reobj.getFlag() && reobj.getCode()==HttpStatus.OK) {
				List<Draft> temp=reobj.getObjList(Draft.class);

				// A non-empty page on cursor 0 replaces the rows. With a positive cursor such as
				// 5, it passes 6, which is nonzero, so the rows are appended.
				if (temp !=null && temp.size() >0) {
					if (id ==0) {
						getData(0,temp);
					}else {
						getData(id+1,temp);
					}

					stopLoad(true);
				}else {
					// On an empty first page, the list is cleared and stopLoad(true) redraws it so
					// stale drafts vanish. An empty later page keeps the rows, and the list is not
					// redrawn.
					if (id ==0) {
						adapter.getData().clear();
						stopLoad(true);
						showToastShort(getString(R.string.draft_none));
					}else {
						showToastShort(getString(R.string.address_search_nomore));
						stopLoad(false);
					}
				}
			}else {
				stopLoad(false);
				showToastShort(reobj.getDescription());
			}
		}
		@Override
		public void onFailure(int code, String msg) {
			showToastLong(msg);
			stopLoad(false);
		}
	}

	/**
	 * Clears only when start is 0, then adds the page. The caller's stopLoad(true) does the
	 * notifyDataSetChanged.
	 */
	private void getData(long start ,List<Draft> list) {
		if (start ==0) {
			adapter.getData().clear();
		}

		adapter.getData().addAll(list);
		lv_list.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after every load outcome; otherwise the refresh header stays open and is_get blocks
	 * further pulls.
	 */
	private void stopLoad(boolean yes) {
		if (yes) {
			adapter.notifyDataSetChanged();
		}

		lv_list.onRefreshComplete();
		is_get = false;
	}

	class DraftAdapter extends GenericityMuAdapter<Draft>{

		public DraftAdapter(Context mContext, List<Draft> data) {
			super(mContext, data);
		}

		@Override
		public View getListItemView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; ViewHolder.get then looks up
			// the child views of that row.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_yundan_draft, null);
			}

			TextView tv_pub_time = ViewHolder.get(convertView, R.id.tv_pub_time);
			TextView tv_deli_region = ViewHolder.get(convertView, R.id.tv_deli_region);
			TextView tv_arri_region = ViewHolder.get(convertView, R.id.tv_arri_region);
			TextView tv_cnt = ViewHolder.get(convertView, R.id.tv_cnt);
			TextView tv_deli_time = ViewHolder.get(convertView, R.id.tv_deli_time);
			TextView tv_arri_time = ViewHolder.get(convertView, R.id.tv_arri_time);
			TextView tv_del = ViewHolder.get(convertView, R.id.tv_del);//删除
			TextView tv_mod = ViewHolder.get(convertView, R.id.tv_mod);//修改

			// Declared final so the click listeners below capture this row's draft, not whatever
			// the position later shows.
			final Draft draft=getData().get(position);
			//{"id":1,"awbBid":true,
			//"arriCity":{"id":38748,"name":"淄川区","pinyinPrefix":"(ncq)"},
			//"arriCnt":10,"arriProvince":{"id":38740,"name":"山东","pinyinPrefix":"(SD)"},
			//"arriTim":1440654780000,
			//"couponSwitch":true,
			//"deliCity":{"id":38748,"name":"淄川区","pinyinPrefix":"(ncq)"},
			//"deliCnt":1,"deliProvince":{"id":38740,"name":"山东","pinyinPrefix":"(SD)"},
			//"deliTim":1440654780000,
			//"publTime":1440654342836,
			//"deliLatitude":40.283702,"deliLongitude":3.833334,
			//"arriLatitude":40.283702,"arriLongitude":3.833334}

			tv_pub_time.setText(draft.getPublTime());
			tv_deli_region.setText(draft.getDeliRegion());
			tv_arri_region.setText(draft.getArriRegion());
			// The delivery and arrival counts are converted to strings and placed into the
			// draft_tihou template.
			tv_cnt.setText(String.format(getString(R.string.draft_tihou), draft.getDeliCnt()+"",draft.getArriCnt()+""));
			tv_deli_time.setText(String.format(getString(R.string.draft_ti_time), draft.getDeliTim()));
			tv_arri_time.setText(String.format(getString(R.string.draft_hou_time), draft.getArriTime()));

			tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Records the draft before the request so the delete callback knows which row
					// to drop.
					mdraft=draft;
					delRequest(draft.getId());//草稿删除请求
				}
			});

			tv_mod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle data=new Bundle();
					// Opens PublishAddressActivity with this draft's id under "orderid". When the
					// user comes back, onResume reloads the list.
					data.putLong("orderid", draft.getId());
					startActivity(PublishAddressActivity.class, data);
				}
			});

			return convertView;
		}
	}

	/**
	 * Shows a blocking dialog while the delete runs and hides it in onFinish, whatever the
	 * outcome.
	 */
	private class delServer implements ClientAPIAbstract.MyHttpRequestCallback{
		@Override
		public void onStart() {
			popDialog.show(DraftListActivity.this,0);
		}
		@Override
		public void onFinish() {
			popDialog.hide();
		}
		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			// The row is removed only when both the response flag and code are OK and the returned
			// BooleanObject's flag is true. The list is updated locally with no reload.
			if (reobj.getFlag()  && reobj.getCode()==HttpStatus.OK) {
				BooleanObject tobject=reobj.getObj(BooleanObject.class);
				if (tobject !=null && tobject.getFlag()) {
					showToastLong(getString(R.string.address_del_suceed));

					adapter.getData().remove(mdraft);//从列表中移除该草稿
					adapter.notifyDataSetChanged();
				}else {
					showToastShort(reobj.getDescription());
				}
			}else {
				showToastShort(reobj.getDescription());
			}
		}
		@Override
		public void onFailure(int code, String msg) {
			showToastLong(msg);
		}
	}
}
