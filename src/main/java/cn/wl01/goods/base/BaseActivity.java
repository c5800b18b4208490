/*
 * Gives every screen a common lifecycle and shared helpers. onCreate prepares user data, the
 * cached screen size, the activity stack entry, the HTTP client and two dialogs, then calls the
 * subclass hooks createActivity, initUI and initData in that order. requestAPIServer adds the
 * stored keys and user id to each request, and onDestroy undoes the setup by hiding dialogs,
 * cancelling this screen's requests and leaving the stack. Launch helpers apply one slide-in
 * transition, and the toast helpers replace a showing message instead of queueing.
 */
package cn.wl01.goods.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.wl01.app.goods.R;
import cn.wl01.extra.umeng.sharesdk.UmengAnalyticsUtil;
import cn.wl01.goods.Wl01AppContext;
import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.http.AsyncHttpUtils;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.cm.util.DisplayUtils;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.Log4AK;
import cn.wl01.goods.cm.widget.dialog.CustomDialog;
import cn.wl01.goods.cm.widget.dialog.PopDialog;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.person.LoginWithAccountActivity;
import cn.wl01.goods.system.services.KeyService;

import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	protected BaseActivity act;
	
	/** Activity栈管理  */
	protected IActivityManager iActManage;
	
	protected KVUsers kvUser;
	
	protected Log4AK log;
	/**
	 * APP管理器
	 */
	protected Wl01AppContext mApplication;
	
	//每次加载网络信息都要用到且不会太大，所以直接在内存保存
	public MyUser myuser;
	public <T> void startActivity(Class<T> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		// Every launcher pairs startActivity with this transition; it must follow startActivity to
		// apply to the new screen.
		overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	public <T> void startActivity(Class<T> cls,Bundle data) {
		Intent intent = new Intent();
		if(data!=null){
			intent.putExtras(data);
		}
		intent.setClass(this, cls);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	/**
	 * The context must be an Activity because of the cast used for the transition; any other
	 * Context type throws ClassCastException.
	 */
	public static void startActivity(Context context,Class<?> cls,Bundle data) {
		Intent intent = new Intent();
		if(data!=null){
			intent.putExtras(data);
		}
		intent.setClass(context, cls);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	public <T> void startActivitys(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	/**
	 * 从本Activity跳转到某Activity
	 * @param cls
	 */
	protected <T> void startActivityForResult(Class<T> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	/**
	 * 从本Activity跳转到某Activity
	 * @param cls
	 */
	protected <T> void startActivityForResult(Class<T> cls, int requestCode,Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
		    intent.putExtras(bundle);
		}
		// This overload does not override the transition, so the system default animation is used.
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 提示对话框
	 */
	protected CustomDialog tish_dialog;
	private Toast mToast;
	/** 压入框对象 */
	protected PopDialog popDialog;
	/**
	 * ClientRequest请求客户端对象
	 */
	private AsyncHttpClient clientRequest;
	
	public abstract void createActivity(Bundle savedInstanceState);
	public abstract void initUI();
	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.act = this;
		this.kvUser = new KVUsers(act);
		this.myuser = MyUserManager.getInstance(act).getUser();
		// WIN_WIDTH and WIN_HEIGHT are static and 0 means not yet measured, so only the first
		// screen created measures the display and later screens reuse the values.
		if(CommonConfig.WIN_WIDTH == 0) {
			CommonConfig.WIN_WIDTH = DisplayUtils.getWidthPx(this);
		}
		if(CommonConfig.WIN_HEIGHT == 0) {
			CommonConfig.WIN_HEIGHT = DisplayUtils.getHeightPx(this);
		}
		// Registers with the shared stack; onDestroy removes this screen again.
		iActManage = IActivityManager.getInstance().addActivity(this);
		if (log == null) {
			log = Log4AK.getLog(getClass(), true);
		}
		
		mApplication = (Wl01AppContext)getApplication();
		clientRequest = AsyncHttpUtils.getClient();
		tish_dialog = new CustomDialog(this);
		popDialog = new PopDialog(this);
		
		// Subclass hooks run last, after dialogs, client and user exist, so they may use
		// popDialog, kvUser and myuser.
		createActivity(savedInstanceState);
		initUI();
		initData();
	}
	
	/**
	 * 本地保存的密钥列表
	 */
	private List<String> skList;

	public void requestAPIServer(MyRequest request, ClientAPIAbstract.MyHttpRequestCallback httpCallBack){
		// Entries 0 and 1 of the stored list are both read, so it is expected to hold at least
		// two.
		skList = kvUser.getSk();
		// An empty first key fails the request synchronously with code 0 and data_error, calls
		// onFinish, and starts KeyService so that a later request can succeed.
		if(TextUtils.isEmpty(skList.get(0))){
			httpCallBack.onFailure(0,getString(R.string.data_error));
			httpCallBack.onFinish();
			Intent intent = new Intent(this, KeyService.class);
			startService(intent);
		} else {
			// Copies the keys into the static CommonConfig fields before sending, so other code
			// reading them sees the pair used here.
			CommonConfig.SK = skList.get(0);
			CommonConfig.enSK = skList.get(1);
			// The user id is sent as text, or as an empty string when no user is loaded.
			ClientAPI.requestAPIServer(this, request.getMap(myuser != null?myuser.getUserInfo().getUserId() + "":"", 
					skList.get(0), skList.get(1)), httpCallBack);
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Portrait is forced again on every resume.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		UmengAnalyticsUtil.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalyticsUtil.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are closed before the window goes away, and requests started with this context
		// are cancelled before the screen leaves the stack.
		popDialog.hide();
		hideDialog();
		cancleClientRequest();
		iActManage.removeCurrentAct(this);
		super.onDestroy();
	}

	protected void cancleClientRequest() {
		if (clientRequest != null) {
			// Passing true allows requests already running to be interrupted, not only queued
			// ones.
			clientRequest.cancelRequests(this, true);
		}
	}

	/**
	 * 显示短时间toast消息提示框
	 * 
	 * @param msg
	 *            消息内容
	 */
	public void showToastShort(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (mToast != null) {
				// Cancelling the previous toast makes the new message replace it at once; null or
				// empty messages are ignored and leave the current toast showing.
				mToast.cancel();
			}
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	/**
	 * 显示长时间toast消息提示框
	 * 
	 * @param msg
	 *            消息内容
	 */
	public void showToastLong(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			mToast.show();
		}
	}
	/**
	 * 显示提示对话框
	 * @param type 对话窗类型
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showTiShiDialog(int type, String title, String msg) {
		showTiShiDialog(type, title, msg, null);
	}

	/**
	 * 显示提示对话框
	 * @param type 对话窗类型
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showTiShiDialog(int type, String title, String msg, View.OnClickListener cListener) {
		// One dialog instance is reused: dismissed, refilled and shown again, so a new prompt
		// replaces any open one.
		tish_dialog.dismiss();
		tish_dialog.setTMessage(title, msg);
		tish_dialog.setBtnClickListener(cListener);
		tish_dialog.setTouchType(type);
		tish_dialog.show();
	}
	/**
	 * 显示提示对话框
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showTiShiDialog(String title, String msg) {
		// Type 0 is used when no type is given.
		showTiShiDialog(0, title, msg);
	}

	/**
	 * 显示选择对话框
	 * @param type 对话窗类型
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showConfirmDialog(int type, String title, String msg, View.OnClickListener lListener, View.OnClickListener rListener) {
		tish_dialog.dismiss();
		tish_dialog.setTMessage(title, msg);
		tish_dialog.setBtnClickListener(lListener, rListener);
		tish_dialog.setTouchType(type);
		tish_dialog.show();
	}
	/**
	 * 显示选择对话框
	 * @param type 对话窗类型
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showConfirmDialog(int type, String title, String msg, View.OnClickListener rListener) {
		// Without a left listener, null is passed in its place.
		showConfirmDialog(type, title, msg, null, rListener);
	}
	/**
	 * 显示选择对话框
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showConfirmDialog(String title, String msg, View.OnClickListener rListener) {
		showConfirmDialog(0,title, msg, rListener);
	}
	
	/**
	 * 关闭系统对话框
	 */
	public void hideDialog(){
		if(tish_dialog!=null)
			 tish_dialog.dismiss();
	}
	
	
	public void needLogin(){
		Bundle cData = new Bundle();
		cData.putBoolean("is_show_back", true);
		// An empty stored user name opens the login screen for no saved account, otherwise the one
		// for a saved account; both receive is_show_back true.
		if(TextUtils.isEmpty(kvUser.getUserName())){
			startActivity(LoginNoAccountActivity.class,cData);
		}else{
			startActivity(LoginWithAccountActivity.class,cData);
		}
	}
}
