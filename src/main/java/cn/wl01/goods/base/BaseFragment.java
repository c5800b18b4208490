/*
 * Base for fragments hosted by a BaseActivity, with the same dialog, toast and launch helpers.
 * onAttach takes the host and application, onCreate builds user data, the index argument, the HTTP
 * client and dialogs, and onCreateView stacks a no-network page under the subclass view in one
 * FrameLayout. onStart then shows one layer or the other by connectivity, and onActivityCreated
 * calls initData once views exist. onDestroyView cancels requests made with the host and closes
 * dialogs.
 */
package cn.wl01.goods.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.wl01.app.goods.R;
import cn.wl01.goods.Wl01AppContext;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.http.AsyncHttpUtils;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.util.Log4AK;
import cn.wl01.goods.cm.widget.dialog.CustomDialog;
import cn.wl01.goods.cm.widget.dialog.PopDialog;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.person.LoginWithAccountActivity;

import com.loopj.android.http.AsyncHttpClient;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * 参数标签
	 */
	protected static final String INDEX = "index";
	protected int mIndex;
	/**
	 * 是否显示无网络页面
	 */
	protected boolean isShowNoNet = true;
	 /**
     * 对应的activity 
     */
	protected BaseActivity act;
	
	protected KVUsers kvUser;
	/**
	 * log工具
	 */
	private Log4AK log;
	/**
	 * Application容器对象
	 */
	protected Wl01AppContext mApplication;
	/**
	 * ClientRequest请求客户端对象
	 */
	private AsyncHttpClient clientRequest;
	private Toast mToast;
	/**
	 * 提示对话框
	 */
	protected CustomDialog tish_dialog;
	public int getIndex() {
		return mIndex;
	}
	//每次加载网络信息都要用到且不会太大，所以直接在内存保存
	protected MyUser myuser;
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; any other activity throws ClassCastException here.
		this.act = (BaseActivity) activity;
		this.mApplication = (Wl01AppContext)act.getApplication();
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kvUser, the user and both dialogs are built from act, so they depend on onAttach having
        // run first.
        this.kvUser = new KVUsers(act);
        this.myuser = MyUserManager.getInstance(act).getUser();
        mIndex = getArguments() != null ? getArguments().getInt(INDEX) : -1;
        if(log == null) log = Log4AK.getLog(getClass(), true);
        clientRequest = AsyncHttpUtils.getClient();
        tish_dialog = new CustomDialog(act);
		popDialog = new PopDialog(act);
    }
	    
	private View mView;
	/*错误页面*/
    private View noNetView;
    
    @Override
    public void onStart() {
    	super.onStart();
        // Relies on onCreateView having set noNetView and mView; when the check is on, exactly one
        // of them is visible afterwards, picked by checkNetConAndToast's result.
        if (isShowNoNet) {
		    if (DeviceUtils.checkNetConAndToast(act)) {
			    noNetView.setVisibility(View.GONE);
			    mView.setVisibility(View.VISIBLE);
		    } else {
			    noNetView.setVisibility(View.VISIBLE);
        	    mView.setVisibility(View.GONE);
		    }
        }
    }
    
    protected void cancleClientRequest() {
        if (clientRequest != null) {
        	// Uses getActivity(), while onDestroyView passes act; both are the host while
        	// attached.
        	clientRequest.cancelRequests(getActivity(), true);
        }
    }
    /**
     * 压入框对象
     */
    protected PopDialog popDialog;
    /**
     * 重写代码时记住需要调用此方法
     */ 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// noNetView is added first and mView second, so mView is drawn on top when both are
    	// visible. An override must still set both views or onStart fails.
    	FrameLayout mFrameLayout = new FrameLayout(this.act);
        noNetView = inflater.inflate(R.layout.error_not_connect, container, false);
        mFrameLayout.addView(noNetView);

        mView = initView(inflater, container);
        mFrameLayout.addView(mView);
        return mFrameLayout;
  }
    /**
     * 初始化布局
     * @param inflater
     * @param container
     * @return
     */
    public abstract View initView(LayoutInflater inflater, ViewGroup container);
    
    /**
     *初始化其余的操作 
     */
    public abstract void initData();
    
   @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// initData runs after the host activity is created, so the views from initView are ready.
    	initData();
    }
   
   @Override
   public void onDestroyView() {
	   super.onDestroyView();
	   if (clientRequest != null) {
		   // Cancels every request tied to the host activity, not only those this fragment
		   // started.
		   clientRequest.cancelRequests(act, true);
		}
	   popDialog.hide();
		hideDialog();
   } 
  
    /**
	 * 显示短时间toast消息提示框
	 * 
	 * @param msg
	 *            消息内容
	 */
	public void showToastShort(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// Cancelling the previous toast makes a new message replace it at once; null or empty
			// messages are ignored.
			if (mToast != null) {
				mToast.cancel();
			}
			mToast = Toast.makeText(act, msg, Toast.LENGTH_SHORT);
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
			mToast = Toast.makeText(act, msg, Toast.LENGTH_LONG);
			mToast.show();
		}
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
	
	public void showTiShiDialog(int type, String title, String msg) {
		showTiShiDialog(type, title, msg, null);
	}

	public void showTiShiDialog(int type, String title, String msg, View.OnClickListener cListener) {
		// The single dialog is dismissed, refilled and shown again, so a new prompt replaces any
		// open one.
		tish_dialog.dismiss();
		tish_dialog.setTMessage(title, msg);
		tish_dialog.setBtnClickListener(cListener);
		tish_dialog.setTouchType(type);
		tish_dialog.show();
	}
	
	public void showTiShiDialog(String title, String msg) {
		showTiShiDialog(0, title, msg);
	}
	/**
	 * 显示选择对话框
	 * @param type 对话窗类型
	 * @param title 提示窗标题
	 * @param msg  提示信息
	 */
	public void showConfirmDialog(int type, String title, String msg, View.OnClickListener rListener) {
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
	
	/**
	 * 从本Activity跳转到某Activity
	 * @param cls
	 */
	public <T> void startActivity(Class<T> cls) {
		Intent intent = new Intent();
		intent.setClass(act, cls);
		// Fragment.startActivity does the launch; the transition has to be applied through the
		// host activity.
		startActivity(intent);
		act.overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	public <T> void startActivity(Class<T> cls,Bundle data) {
		Intent intent = new Intent();
		if(data!=null){
			intent.putExtras(data);
		}
		intent.setClass(act, cls);
		startActivity(intent);
		act.overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	/**
	 * The context must be an Activity because of the cast used for the transition.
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
		act.overridePendingTransition(R.anim.right_in, R.anim.none_to);
	}
	
	public void needLogin(){
		Bundle cData = new Bundle();
		cData.putBoolean("is_show_back", true);
		// An empty stored user name opens the login screen for no saved account, otherwise the one
		// for a saved account.
		if(TextUtils.isEmpty(kvUser.getUserName())){
			startActivity(LoginNoAccountActivity.class,cData);
		}else{
			startActivity(LoginWithAccountActivity.class,cData);
		}
	}
}
