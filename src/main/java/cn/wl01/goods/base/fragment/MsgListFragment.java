/*
 * A message inbox screen that loads pushed messages for the current user page by page into a
 * pull-to-refresh list and opens the related order screen when a message is tapped. A reload
 * (pull-down, placeholder tap or a refresh broadcast) requests with cursor 0 and replaces the
 * list. A page load (pull-up or the more listener) passes the last shown message id and appends.
 * Both paths meet in research and ConnectServer, and they finish in stopLoad. stopLoad clears the
 * is_get guard and switches between the list and the empty placeholder. Tapping a row first
 * reports it as read, then jumpTo picks the order activity from the returned code.
 */
package cn.wl01.goods.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.GenericityMuAdapter;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.MsgInfo;
import cn.wl01.goods.base.entity.MsgRead;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.PushMsgRequest;
import cn.wl01.goods.cm.util.DateUtil;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.ViewHolder;
import cn.wl01.goods.cm.widget.pulltorefresh.ILoadingLayout;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshBase;
import cn.wl01.goods.cm.widget.pulltorefresh.PullToRefreshListView;
import cn.wl01.goods.module.order.OrderInfoActivity;
import cn.wl01.goods.module.order.OrderListActivity;
import cn.wl01.goods.module.order.OrderModActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgListFragment extends BaseFragment {
	
	/**
	 * Stays "0" when no user info is available; otherwise initData overwrites it with the user id
	 * as text before the first request.
	 */
	private String use_id = "0";
	
	private MsgAdapter adapter;
	/**
	 * Shared with MsgAdapter by reference, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<MsgInfo> arrays_from = new ArrayList<MsgInfo>();
	
	/**
	 * Stops a second GetDataTask from starting while a load is in flight; direct getData(false)
	 * calls do not check it.
	 */
	private boolean is_get;
	
	private LinearLayout ll_message_no;
	private PullToRefreshListView lv_list;
	
	/**
	 * lastNum is the list size just before the latest append and becomes the scroll target; isUp
	 * records whether the pending request is a page load.
	 */
	private int lastNum;
	private boolean isUp;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		isShowNoNet = false;
		View view = inflater.inflate(R.layout.frame_msg_list, container,false);
		TextView title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		title.setText("消息");
		view.findViewById(R.id.tv_title_bar_cancel).setVisibility(View.GONE);
		
		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		ll_message_no = (LinearLayout) view.findViewById(R.id.ll_message_no);
		// The list stays hidden until a non-empty result arrives, and the placeholder doubles as a
		// retry button.
		lv_list.setVisibility(View.GONE);
		ll_message_no.setOnClickListener(this);
		return view;
	}
	@Override
	public void initData() {
		// Must run first because it creates the adapter, which getData(true) and stopLoad read.
		initIndicator();
		if(myuser!=null&&myuser.getUserInfo()!=null){
			use_id = myuser.getUserInfo().getUserId()+"";
		}
		getData(false);
		
		initFilter();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows the loading dialog and reloads from the start; ConnectServer.onFinish or the
		// no-network branch hides the dialog again.
		case R.id.ll_message_no:
			popDialog.show(getActivity(), 1);
			getData(false);
			break;
		}
	}
	
	/**
	 * 新消息广播接收者
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("cn.wl01.goods.refresh_msg_list".equals(action)) {
				getData(false);
			}
		}
	};

	/**
	 * 注册接收广播的过滤器
	 */
	private void initFilter() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("cn.wl01.goods.refresh_msg_list");
		// Registered on the host activity, and unregistered in onDestroyView.
		act.registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mReceiver != null) {
			act.unregisterReceiver(mReceiver);
		}
	}

	
	private void initIndicator(){
		// The (true, false) proxy sets the header labels for pull-down and the (false, true) proxy
		// sets the footer labels for pull-up.
		ILoadingLayout startLabels = lv_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.research_goods_pull_down));
        startLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));
        startLabels.setReleaseLabel(getString(R.string.research_goods_pull_release));
        
        ILoadingLayout endLabels = lv_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.research_goods_pull_up));
        endLabels.setRefreshingLabel(getString(R.string.research_goods_pull_on));
        endLabels.setReleaseLabel(getString(R.string.research_goods_pull_release_more));
		
		// Pull-down queues a reload and pull-up queues the next page, both through GetDataTask so
		// is_get is set first.
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!is_get){
					new GetDataTask().execute(false);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!is_get){
					new GetDataTask().execute(true);
				}
			}
		});
        
        lv_list.setOnPMoreListener(new PullToRefreshListView.PMoreListener() {
			@Override
			public void onMoreListener() {
				if(!is_get){
					new GetDataTask().execute(true);
				}
			}
		});
		
		adapter = new MsgAdapter(getActivity(), arrays_from);
		lv_list.setAdapter(adapter);
	}
	
	/**
	 * A network check result of 0 ends the load at once: stopLoad(false) clears is_get and updates
	 * the placeholder without a request. Otherwise the request is sent with a ConnectServer that
	 * remembers the cursor.
	 */
	private void research(long id){
		int net_flag = DeviceUtils.checkNetworkConnection(getActivity());
		if(net_flag==0){
			popDialog.hide();
			stopLoad(false);
			showToastLong(getString(R.string.net_timeout_error));
		}else{
			PushMsgRequest.PushMListGetRequest request;
			// Cursor 0 builds the first-page request with only the user id; any other value is
			// passed as the message id to continue after.
			if(id==0){
				request = new PushMsgRequest.PushMListGetRequest(use_id);
			}else{
				request = new PushMsgRequest.PushMListGetRequest(use_id, id);
			}
			ClientAPI.requestAPIServer(getActivity(), request.getMap(), new ConnectServer(id));
		}
	}
	
	private void getData(boolean is_up){
		long id = 0;
		isUp = is_up;
		if(is_up){
			if(adapter.getData()==null || adapter.getData().size()==0){
				id = 0;
			}else{
				// The cursor is the id of the last item now shown; an empty adapter falls back to
				// 0, so a page load then acts like a reload.
				id = adapter.getData().get(adapter.getData().size()-1).getMsgId();
			}
			research(id);
		}else{
			id = 0;
			research(id);
		}
	}
	
	/**
	 * Any start of 0 clears the list before adding, and any other value appends.
	 */
	private void getData(long start, List<MsgInfo> list){
		if(start==0){
			arrays_from.clear();
		}
		// Example: with 20 items and 10 new ones, lastNum is 20 and the list grows to 30.
		lastNum = arrays_from.size();
		arrays_from.addAll(list);
		lv_list.setVisibility(View.VISIBLE);
	}
	
	/**
	 * yes=true is passed only after new items were added; every path ends by clearing is_get and
	 * updating the list or placeholder.
	 */
	private void stopLoad(boolean yes){
		if(yes){
			adapter.notifyDataSetChanged();
			if(isUp){
				if(lastNum!=arrays_from.size()){
					// Applies to page loads that added rows: with lastNum 20, the first new row is
					// positioned 350 px from the top.
					lv_list.getRefreshableView().setSelectionFromTop(lastNum, 350);
				}
			}
		}
		lv_list.onRefreshComplete();
		setShow(arrays_from.size());
		is_get = false;
	}
	
	private void setShow(int no){
		if(no>0){
			lv_list.setVisibility(View.VISIBLE);
			ll_message_no.setVisibility(View.GONE);
		}else{
			lv_list.setVisibility(View.GONE);
			ll_message_no.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Waits 200 ms off the UI thread, then runs getData on the UI thread with the same flag: true
	 * loads the next page, false reloads. is_get is set on the UI thread before the task starts
	 * and cleared only in stopLoad.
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
	
	/**
	 * Handles the list request; id is the cursor that was sent, and 0 means a reload.
	 */
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback{
		long id = 0;
		
		private ConnectServer(long id) {
			super();
			this.id = id;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}
		
		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if(reobj.getFlag() && reobj.getCode() == HttpStatus.OK){
				List<MsgInfo> temp = reobj.getObjList(MsgInfo.class);
				if(temp!=null && temp.size()>0){
					// Cursor 0 replaces the list. For a page load, id+1 is never 0, so for example
					// cursor 57 becomes start 58 and appends.
					if(id==0){
						getData(0, temp);
					}else{
						getData(id+1, temp);
					}
					stopLoad(true);
				}else{
					stopLoad(false);
					// An empty reply shows "no more" only for page loads; an empty reload leaves
					// the current items in place.
					if(id>0){
						showToastShort("没有更多了");
					}
				}
			}else{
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
	 * Binds each row from mdata, which is the same list object as arrays_from.
	 */
	class MsgAdapter extends GenericityMuAdapter<MsgInfo> {
		List<MsgInfo> mdata;
		public MsgAdapter(Context context, List<MsgInfo> data) {
			super(context, data);
			mdata = data;
		}
		@Override
		public View getListItemView(int position, View convertView, ViewGroup parent) {
			final MsgInfo msg_info;
			if (convertView == null)
				convertView = View.inflate(mContext, R.layout.item_im_list_msg, null);
			Button btn_time = ViewHolder.get(convertView, R.id.btn_time);
			TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
			TextView tv_more = ViewHolder.get(convertView, R.id.tv_more);
			LinearLayout ll_msg = ViewHolder.get(convertView, R.id.ll_msg);
			TextView tv_msgs = ViewHolder.get(convertView, R.id.tv_msgs);
			ImageView iv_unread = ViewHolder.get(convertView, R.id.iv_unread);
			
			msg_info = mdata.get(position);
			
			btn_time.setText(DateUtil.getTodayZh(msg_info.getCreateTime()));
			tv_title.setText(msg_info.getTitle());
			tv_msgs.setText(msg_info.getMessage());
			
			/**1新消息，2已阅读**/
			if(msg_info.getStatus()==2){
				iv_unread.setVisibility(View.GONE);
			}else{
				iv_unread.setVisibility(View.VISIBLE);
			}
			// A fresh listener is set on every bind so a recycled row opens the message it now
			// shows.
			ll_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openHttp(msg_info);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * The message id is sent as text to mark it read; navigation happens only when
	 * OpenConnectServer succeeds.
	 */
	private void openHttp(MsgInfo info){
		PushMsgRequest.PushMsgReadRequest request = new PushMsgRequest.PushMsgReadRequest(info.getMsgId()+"");
		ClientAPI.requestAPIServer(act, request.getMap(), new OpenConnectServer(info));
	}
	
	/**
	 * Shows the loading dialog for the whole read request and hides it in onFinish.
	 */
	private class OpenConnectServer implements ClientAPIAbstract.MyHttpRequestCallback{
		MsgRead rmsg;
		MsgInfo info;
		
		OpenConnectServer(MsgInfo info) {
			rmsg = new MsgRead();
			this.info = info;
		}

		@Override
		public void onStart() {
			popDialog.show(getActivity(), 1);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}
		
		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if(reobj.getFlag() && reobj.getCode() == HttpStatus.OK){
				MsgRead temp = reobj.getObj(MsgRead.class);
				if(temp!=null){
					rmsg = temp;
					// The read reply is given the tapped message's code, which jumpTo uses to
					// choose the screen.
					rmsg.setCode(info.getCode());
					// Marks the row as read locally so the unread dot disappears without a reload.
					info.setStatus(2);
					adapter.notifyDataSetChanged();
					jumpTo(getActivity(), rmsg);
				}else{
					showToastShort(reobj.getDescription());
				}
			}else{
				showToastShort(reobj.getDescription());
			}
		}
		@Override
		public void onFailure(int code, String msg) {
			showToastLong(msg);
		}
	}
	
	
	/**
	 * Returns 2 for a null message, 1 when an order screen was started, and 0 when ordId is not
	 * positive; in that case only the home screen may have been opened.
	 */
	public static int jumpTo(Context context, MsgRead rmsg){
		int to = 0;
		// HomeActivity is started first whenever the activity manager does not report it as
		// present.
		if(!IActivityManager.getInstance().findClass(HomeActivity.class)){
			startActivity(context, HomeActivity.class, null);
		}
		if(rmsg!=null){
			Bundle bundle = new Bundle();
			// "order_update" opens OrderModActivity with the order id, and "order_recp_auto_conf"
			// opens OrderListActivity with type 3 and a fixed objectId string. Any other code
			// opens OrderInfoActivity with the order id.
			if(rmsg.getOrdId()>0){
				Class<?> target;
				if(rmsg.getCode()!=null && "order_update".equals(rmsg.getCode())){
					bundle.putString("orderid", rmsg.getOrdId()+"");
					target = OrderModActivity.class;
				}else if(rmsg.getCode()!=null && "order_recp_auto_conf".equals(rmsg.getCode())){
					bundle.putInt("typeId", 3);
					bundle.putString("objectId", "[5, 10, 15, 20]");
					target = OrderListActivity.class;
				}else{
					bundle.putString("orderid", rmsg.getOrdId()+"");
					target = OrderInfoActivity.class;
				}
				// Any existing instance of the target is finished before a new one is started with
				// the bundle.
				IActivityManager.getInstance().finishActivity(target);
				startActivity(context, target, bundle);
				to = 1;
			}
		}else{
			Toast.makeText(context, "不存在此消息", Toast.LENGTH_LONG).show();
			to = 2;
		}
		return to;
	}
	
}
