/*
 * Shows the user's profile page: name and company from the current user, a credit rating bar, and
 * entries for feedback, a customer service call dialog and settings. initView finds the views,
 * initData creates the dialog and the stored-key helper and attaches listeners, and onStart fills
 * the names and requests the shipper KPI. ConnectServer receives that reply and sets the rating
 * bar from it.
 */
package cn.wl01.goods.base.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.BaseFragment;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.engine.ImageManager;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.PictureItem;
import cn.wl01.goods.base.entity.ShipperKpi;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.TelephonyUtils;
import cn.wl01.goods.cm.widget.MyRatingBar;
import cn.wl01.goods.cm.widget.dialog.CustomDialog1;
import cn.wl01.goods.module.order.OrderFeedBackActivity;
import cn.wl01.goods.module.setting.SettingActivity;

import java.util.ArrayList;

public class MeFragment extends BaseFragment {
	private TextView tv_myname, tv_company;
	private ImageView iv_attestation;// 认证图片
	private View rl_me_feedback, rl_me_kefu, rl_set, rl_tx;
	private CustomDialog1 dialog1;
	private KVActivitys kvAct;
	private MyRatingBar rb_rat;
	private ImageView circlev_tx;// 用户头像

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		isShowNoNet=false;
		View rootView = inflater.inflate(R.layout.fragment_me, container, false);
		rl_me_feedback = rootView.findViewById(R.id.rl_me_feedback);
		rl_me_kefu = rootView.findViewById(R.id.rl_me_kefu);
		rl_set = rootView.findViewById(R.id.rl_set);
		iv_attestation = (ImageView) rootView.findViewById(R.id.iv_attestation);
		rl_tx = rootView.findViewById(R.id.rl_tx);

		tv_company = (TextView) rootView.findViewById(R.id.tv_company);
		tv_myname = (TextView) rootView.findViewById(R.id.tv_myname);

		circlev_tx = (ImageView) rootView.findViewById(R.id.circlev_tx);

		rb_rat = (MyRatingBar) rootView.findViewById(R.id.rb_rat);
		return rootView;
	}

	@Override
	public void initData() {
		dialog1 = new CustomDialog1(act);
		kvAct = new KVActivitys(act);

		rl_me_feedback.setOnClickListener(this);
		rl_me_kefu.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		rl_tx.setOnClickListener(this);
	}

	/**
	 * Names are filled only when logged in; getShipperKpi checks myuser itself as well, so a
	 * logged-out start sends no request.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (myuser != null) {
			tv_myname.setText(myuser.getUserInfo().getUserName());
			tv_company.setText(myuser.getUserInfo().getShipperName());
		}
		getShipperKpi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// For a logged-out user the avatar tap asks for login; for a logged-in user it does
		// nothing.
		case R.id.rl_tx:
			if (myuser == null) {
				needLogin();
				return;
			}
			break;
		case R.id.rl_me_feedback:
			startActivity(OrderFeedBackActivity.class);
			break;
		case R.id.rl_me_kefu:
			// The first listener only closes the dialog; the second closes it and then dials the
			// same number shown in the message.
			dialog1.showDialog("拨打客服电话", "客服电话:4000000000", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					TelephonyUtils.callPhone(act, "4000000000");
				}
			});

			break;
		case R.id.rl_set:
			startActivity(SettingActivity.class);
			break;

		default:
			break;
		}

	}

	/**
	 * 获取个人信用
	 */
	private void getShipperKpi() {
		if (myuser != null) {
			MyRequest.GetShipperKpi nReq = new MyRequest.GetShipperKpi(myuser.getUserInfo()
					.getUserId() + "");

			act.requestAPIServer(nReq, new ConnectServer());
		}
	}

	/**
	 * 用户信息
	 * 
	 * @param response
	 */
	private void doCallMyMsg(BaseResponse response) {
		// Parses the response object as UserInfo and stores it through the MyUserManager instance
		// for the current activity.
		UserInfo info = response.getObj(UserInfo.class);
		MyUserManager.getInstance(getActivity()).setUserInfo(info);

	}

	/**
	 * 用户头像
	 * 
	 * @param listCards
	 */
	private void doCallMyTx(ArrayList<PictureItem> listCards) {
		// Loads an avatar for each DRIVER_HEADER picture with a non-empty guid into the same view,
		// building the URL from the wl01.host system property (with a fallback host) and the guid,
		// and passing portrait_default as the default drawable.
		if (listCards != null) {
			for (PictureItem pic : listCards) {
				if (pic.getCode().equals(PictureItem.DRIVER_HEADER)
						&& !TextUtils.isEmpty(pic.getGuid())) {
					ImageManager
							.showImage(
									getActivity(),
									"http://" + System.getProperty("wl01.host", "files.example") + "/remoting/file/get?guid="
											+ pic.getGuid(), circlev_tx,
									R.drawable.portrait_default);
				}

			}
		}
	}

	// 获取服务器数据
	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		/**
		 * On a true flag the response object is parsed as ShipperKpi and its model and value go to
		 * the rating bar; otherwise a long toast reports the failure. onFailure does nothing, so a
		 * network error leaves the rating bar as it was.
		 */
		@Override
		public void onSuccess(String result) {
			BaseResponse reobj = new BaseResponse(result);
			if (reobj.getFlag()) {
				ShipperKpi kpi = reobj.getObj(ShipperKpi.class);
				// 设置信誉等级
				rb_rat.setModel(kpi.SHP_MODEL, kpi.SHP_MODEL_VAL);
			} else {
				showToastLong("获取个人资料失败");
			}

		}

		@Override
		public void onFailure(int errorNo, String strMsg) {

		}

	}

}
