/*
 * On each ACK broadcast, checks whether the push registration ID has been reported to the server
 * and uploads it if not. registPush re-initialises push when no ID exists yet, or calls sendPushId
 * when KVUsers holds no saved ID. sendPushId needs a logged-in user with a positive user ID and
 * sends the request with a ConnectServer callback. The static is_permition flag is cleared in
 * onStart and set again in onFinish, so broadcasts that arrive during a request return at once.
 */
package cn.wl01.goods.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.goods.Wl01AppContext;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.PushMsgRequest;
import cn.wl01.goods.system.services.BaseDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时检查并上传Push token
 */
public class AckReceiver extends BroadcastReceiver {
	public static final String REGULARACK = "cn.wl01.goods.system.receiver.ACK";// 接受广播action
	public static final int REQUESTCODE = 2000;// 意图的识别码
	public static final int TIME = 60;// 定时发送广播的间隔
	public static boolean is_permition = true; // 设置一个控制按钮，发送一个信号
	/**
	 * Set by registPush before sendPushId runs, and read by ConnectServer.onSuccess to store the
	 * ID.
	 */
	public KVUsers kv;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(REGULARACK)) {
			registPush(context);
		}
	}

	/**
	 * 检查Push token
	 */
	public void registPush(Context context) {
		if (!is_permition) {
			return;
		}
		String push_id = JPushInterface.getRegistrationID(context);
		// An empty ID means registration has not finished, so push is initialised again and the
		// upload is left to a later broadcast.
		if (TextUtils.isEmpty(push_id)) {
			Wl01AppContext.iniJPush(context);
		} else {
			kv = new KVUsers(context);
			String savedPushId = kv.getPushId();
			// 如果之前没有储存push token则上传信息
			if (TextUtils.isEmpty(savedPushId)) {
				sendPushId(context, push_id);
			}
		}
	}
    /**
     * 上传Push token
     * @param context
     * @param push_id
     */
	public void sendPushId(Context context, String push_id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// 上传push 2server
		MyUser myuser = MyUserManager.getInstance(context).getUser();
		if (myuser == null || myuser.getUserInfo().getUserId() <= 0) {
			return;
		}
		PushMsgRequest.PushIdSendRequest request = new PushMsgRequest.PushIdSendRequest(myuser.getUserInfo()
				.getUserId() + "", push_id);
		map = request.getMap();
		ClientAPI.requestAPIServer(context, map,
				new ConnectServer(context, push_id));
	}

	private class ConnectServer implements ClientAPIAbstract.MyHttpRequestCallback {

		String push_id = "";
		Context context;

		ConnectServer(Context context, String push_id) {
			this.push_id = push_id;
			this.context = context;
		}

		@Override
		public void onStart() {
			is_permition = false;
		}

		@Override
		public void onSuccess(String response) {
			// 转换为实体
			BaseResponse reobj = new BaseResponse(response);
			// Only a response with the flag set and code OK saves the ID, so any other reply leads
			// to a fresh upload on the next broadcast.
			if (reobj.getFlag() && reobj.getCode() == HttpStatus.OK) {
				// 登录用户存在时保存push token
				MyUser myuser = MyUserManager.getInstance(context).getUser();
				// The user is checked again because the logout may happen while the request is
				// running.
				if (myuser != null) {
					kv.setPushId(push_id);
					// 启动上传数据的服务
					context.startService(new Intent(context,
							BaseDataService.class));
				}
			}
		}

		@Override
		public void onFinish() {
			is_permition = true;
		}

		/**
		 * Nothing is saved on failure, so the next broadcast retries.
		 */
		@Override
		public void onFailure(int errorNo, String strMsg) {
		}

	}

}
