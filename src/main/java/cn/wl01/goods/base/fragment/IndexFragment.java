/*
 * Shows the home screen: a logged-in user's name, shipper name, voice setting and order counts, or
 * a login prompt when no user is set. initView finds the views, initData makes this fragment their
 * click listener, and each onStart refreshes the display and, when logged in, asks the server for
 * order counts. The reply comes back through RequestCallback, which hands the data to handlerMsg;
 * that parses it into orderList and fills the counters. onClick opens publish, order list, draft
 * and address screens, passing a typeId in the bundle and, for the order list entries, a status
 * read from orderList.
 */
package cn.wl01.goods.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.TdIndexOrders;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.module.order.OrderListActivity;
import cn.wl01.goods.module.publish.AddressTabActivity;
import cn.wl01.goods.module.publish.DraftListActivity;
import cn.wl01.goods.module.publish.PublishAddressActivity;
import cn.wl01.goods.module.publish.PublishSearchCarActivity;

public class IndexFragment extends BaseFragment {

	private View view_yundan_me;
	private View view_no_login;
	private View ll_user;
	/**
	 * 发货订单
	 */
	private View layout_fahuo_me;
	/**
	 * 找车订单
	 */
	private View layout_zhaoche_me;
	private TextView tv_name;
	private TextView tv_ShipperName;

	/**
	 * 运单
	 */
	private View layout_yundan_me;
	/**
	 * 待匹配
	 */
	private View layout_yuandan_match;
	private TextView tv_yuandan_match;
	/**
	 * 在途订单
	 */
	private View layout_yuandan_taking;
	private TextView tv_yuandan_taking;
	/**
	 * 待上传单
	 */
	private View layout_yuandan_back_up;
	private TextView tv_yuandan_back_up;

	/**
	 * 草稿
	 */
	private View layout_yuandan_draft;
	private TextView tv_yuandan_draft;
	/**
	 * 语音提示
	 */
	private View layout_voice;
	private ImageView img_voice;

	private Button btn_login;

	/**
	 * Last parsed count response; null until a count reply has been parsed, and while it is null
	 * the match, on-way and upload taps do nothing.
	 */
	private TdIndexOrders orderList;

	/**
	 * Request codes that RequestCallback carries back into handlerMsg to choose how a reply is
	 * applied.
	 */
	private final int GETTDCOUNT = 0;
	private final int GETORDERDRAFT=1;
	

	/**
	 * Routes taps by view id. Most entries need myuser to be non-null and call needLogin
	 * otherwise; the find-car entry opens with no check. typeId tells the entries apart: 0, 1 and
	 * 2 for the three publish entries, 1 to 4 for the order list entries.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Both the login button and the name text only act when logged out; for a logged-in user
		// the tap does nothing.
		case R.id.btn_login:
		case R.id.tv_name:
			if (myuser == null) {
				needLogin();
			}
			break;
		case R.id.layout_fahuo_me:
			// 我要发货
			if (myuser != null) {
				bundle.putInt("typeId", 0);
				startActivity(PublishAddressActivity.class, bundle);
			} else {
				needLogin();
			}
			break;
		case R.id.layout_zhaoche_me:
			// 我要找车
			startActivity(PublishSearchCarActivity.class);
			break;
		case R.id.layout_yundan_me:
			// 运单管理
			if (myuser != null) {
				bundle.putInt("typeId", 1);
				startActivity(OrderListActivity.class, bundle);
			} else {
				needLogin();
			}
			break;
		case R.id.layout_yuandan_match:
			// 待匹配订单
			if (myuser != null) {
				if (orderList != null) {
					bundle.putInt("typeId", 2);
					// Passes the status value from the last count reply as objectId, so the list
					// opens with the same status the counter came from.
					bundle.putString("objectId", orderList.getMatch().getStatus()
							.toString());
					startActivity(OrderListActivity.class, bundle);
				}
			} else {
				needLogin();
			}
			break;
		case R.id.layout_yuandan_taking:
			// 在途订单
			if (myuser != null) {
				if (orderList != null) {
					bundle.putInt("typeId", 3);
					bundle.putString("objectId", orderList.getOnway().getStatus()
							.toString());
					startActivity(OrderListActivity.class, bundle);
				}
			} else {
				needLogin();
			}
			break;
		case R.id.layout_yuandan_back_up:
			// 待归档订单
			if (myuser != null) {
				if (orderList != null && !orderList.getUpload().getItem().isEmpty()) {
					bundle.putInt("typeId", 4);
					// Reads only the first upload item; with none the tap does nothing.
					bundle.putString("objectId", orderList.getUpload().getItem().get(0)
							.getStatus().toString());
					startActivity(OrderListActivity.class, bundle);
				}
			} else {
				needLogin();
			}
			break;
		case R.id.layout_yuandan_draft:
			// 我的草稿
			if (myuser != null) {
				startActivity(DraftListActivity.class);
			} else {
				needLogin();
			}
			break;
		case R.id.tv_fahuo_address:
			// 常用地址
			if (myuser != null) {
				startActivity(AddressTabActivity.class);
			} else {
				needLogin();
			}
			break;
		case R.id.tv_fahuo_bidding:
			// 抢单发货
			if (myuser != null) {
				bundle.putInt("typeId", 2);
				startActivity(PublishAddressActivity.class, bundle);
			} else {
				needLogin();
			}
			break;
		case R.id.tv_fahuo_fixed_price:
			// 一口价发货
			if (myuser != null) {
				bundle.putInt("typeId", 1);
				startActivity(PublishAddressActivity.class, bundle);
			} else {
				needLogin();
			}
			break;

		case R.id.layout_voice:
			// 语音提示
			if (myuser != null) {
				// Flips the stored voice setting and the icon's enabled state together, so the
				// icon keeps matching what onStart shows from myuser.isVoice().
				if (myuser.isVoice()) {
					img_voice.setEnabled(false);
					MyUserManager.getInstance(act).setVoice(false);
				} else {
					img_voice.setEnabled(true);
					MyUserManager.getInstance(act).setVoice(true);
				}
			} else {
				needLogin();
			}
			break;
		}
	}

	/**
	 * Only inflates the layout and looks up views; listeners are attached later in initData. The
	 * order views are found inside view_yundan_me and the login button inside view_no_login, so
	 * those containers must hold them in the layout.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		isShowNoNet=false;
		View rootView = inflater.inflate(R.layout.fragment_index, container,
				false);

		ll_user = rootView.findViewById(R.id.ll_user);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_ShipperName = (TextView) rootView.findViewById(R.id.tv_ShipperName);
		// 我要发货
		layout_fahuo_me = rootView.findViewById(R.id.layout_fahuo_me);
		// 我要找车
		layout_zhaoche_me = rootView.findViewById(R.id.layout_zhaoche_me);
		// 运单管理
		view_yundan_me = rootView.findViewById(R.id.view_yundan_me);
		layout_yundan_me = view_yundan_me.findViewById(R.id.layout_yundan_me);
		// 待匹配
		layout_yuandan_match = view_yundan_me
				.findViewById(R.id.layout_yuandan_match);
		tv_yuandan_match = (TextView) view_yundan_me
				.findViewById(R.id.tv_yuandan_match);
		// 在途订单
		layout_yuandan_taking = view_yundan_me
				.findViewById(R.id.layout_yuandan_taking);
		tv_yuandan_taking = (TextView) view_yundan_me
				.findViewById(R.id.tv_yuandan_taking);
		// 待上传单
		layout_yuandan_back_up = view_yundan_me
				.findViewById(R.id.layout_yuandan_back_up);
		tv_yuandan_back_up = (TextView) view_yundan_me
				.findViewById(R.id.tv_yuandan_back_up);
		
		// 草稿
		layout_yuandan_draft=view_yundan_me
				.findViewById(R.id.layout_yuandan_draft);
		tv_yuandan_draft=(TextView) view_yundan_me
				.findViewById(R.id.tv_yuandan_draft);
		
		// 语音提示
		layout_voice = rootView.findViewById(R.id.layout_voice);
		img_voice = (ImageView) rootView.findViewById(R.id.img_voice);
		// 没有登陆状态
		view_no_login = rootView.findViewById(R.id.view_no_login);
		btn_login = (Button) view_no_login.findViewById(R.id.btn_login);
		return rootView;
	}

	/**
	 * Needs initView to have run first, since every view used here is assigned there and a null
	 * one would throw on setOnClickListener.
	 */
	@Override
	public void initData() {
		layout_voice.setOnClickListener(this);
		layout_fahuo_me.setOnClickListener(this);
		layout_zhaoche_me.setOnClickListener(this);
		layout_yundan_me.setOnClickListener(this);
		layout_yuandan_match.setOnClickListener(this);
		layout_yuandan_taking.setOnClickListener(this);
		layout_yuandan_back_up.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		layout_yuandan_draft.setOnClickListener(this);
	}

	/**
	 * Runs on each start, so the screen follows login changes. Logged in, it shows names, the
	 * voice icon state and the order panel, and requests fresh counts; logged out, it hides the
	 * panel and shows the login view without any request.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (myuser != null) {
			if (myuser.isVoice()) {
				img_voice.setEnabled(true);
			} else {
				img_voice.setEnabled(false);
			}
			tv_name.setText(myuser.getUserInfo().getUserName());
			tv_ShipperName.setText(myuser.getUserInfo().getShipperName());
			tv_ShipperName.setVisibility(View.VISIBLE);
			view_yundan_me.setVisibility(View.VISIBLE);
			view_no_login.setVisibility(View.GONE);
			getUserTdCount();
		} else {
			tv_name.setText("未登录");
			tv_ShipperName.setVisibility(View.GONE);
			view_yundan_me.setVisibility(View.GONE);
			view_no_login.setVisibility(View.VISIBLE);
		}
	}

	// 获取订单数量
	private void getUserTdCount() {
		MyRequest.GetTdCount nReq = new MyRequest.GetTdCount(myuser.getUserInfo()
				.getUserId() + "");
		act.requestAPIServer(nReq, new RequestCallback(GETTDCOUNT));
	}

	/**
	 * Applies a reply body by request code. An empty msg, which onFailure also sends, sets three
	 * counters to 0 but leaves the draft counter and orderList as they were.
	 */
	public void handlerMsg(String msg, int stauts) {
		switch (stauts) {
		case GETTDCOUNT:
			if (TextUtils.isEmpty(msg)) {
				tv_yuandan_match.setText("0");
				tv_yuandan_taking.setText("0");
				tv_yuandan_back_up.setText("0");
			} else {
				orderList = GsonUtils.fromJson(msg, TdIndexOrders.class);
				if (orderList != null) {
					tv_yuandan_match.setText(orderList.getMatch().getAmt()
							+ "");
					tv_yuandan_taking.setText(orderList.getOnway().getAmt() + "");
					// The upload counter shows the amount of the first upload item, or 0 when that
					// list is empty.
					tv_yuandan_back_up.setText(orderList.getUpload().getItem().isEmpty() ? "0"
							: orderList.getUpload().getItem().get(0).getAmt() + "");
					tv_yuandan_draft.setText(orderList.getDraft().getAmt()+"");
				}
			}
			break;
		case GETORDERDRAFT:
			if (!TextUtils.isEmpty(msg)) {
				
			}
			break;
		}
	}

	/**
	 * Keeps the request code it was built with, so the shared handlerMsg knows which reply it got.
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
		public void onSuccess(String result) {
			// A reply with a false flag only shows the server's description as a toast and leaves
			// the counters unchanged; a network failure instead goes to handlerMsg with an empty
			// string.
			BaseResponse res = new BaseResponse(result);
			if(res.getFlag()){
				handlerMsg(res.getData(), status);
			}else{
				showToastShort(res.getDescription());
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			handlerMsg("", status);
		}

		@Override
		public void onFinish() {

		}

	}

}
