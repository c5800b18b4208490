/*
 * Shows a splash screen, then either goes straight to the home screen or first checks the server
 * for a different app version. After the splash delay, no network sends the user home with a
 * timeout toast; otherwise VersionCall compares versions and either continues home or offers an
 * update dialog. Accepting downloads the APK with a progress dialog and hands it to the installer.
 * Every path ends in jumpTo, which records a flag, opens HomeActivity and finishes this screen.
 */
package cn.wl01.goods;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.extra.umeng.sharesdk.UmengAnalyticsUtil;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.VersionCInfo;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.GetVersionRequest;
import cn.wl01.goods.cm.util.ApkUtils;
import cn.wl01.goods.cm.util.DeviceUtils;
import cn.wl01.goods.cm.util.PackageUtils;
import cn.wl01.goods.cm.widget.dialog.CustomDialogLogin;

import java.io.File;

public class StartAppActivity extends BaseActivity {
	
	private final static String TAG = StartAppActivity.class.getSimpleName();
	
	private CustomDialogLogin dialog;
	
	private ImageView welcome;
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		DeviceUtils.setFullScreen(this);
		this.setContentView(R.layout.activity_start_app);
		UmengAnalyticsUtil.updateOnlineConfig(this);
	}
	
	@Override
	public void initUI() {
		welcome = (ImageView) findViewById(R.id.welcomImage);
		TextView version = (TextView) findViewById(R.id.version);
		
		String temp =  ApkUtils.getVersionName(this);
		if(!TextUtils.isEmpty(temp)) {
			version.setText("版本V" + temp);
		}
		
		//设置透明度
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
		// Alpha stays at 1.0 from start to end, so nothing visibly changes; the 300 ms run only
		// delays the listener below.
		alphaAnimation.setDuration(300);
		welcome.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// A result of 0 is taken as no connection: the version check is skipped, the app
				// goes home and the timeout toast is shown.
				if (DeviceUtils.checkNetworkConnection(StartAppActivity.this) == 0) {
					jumpTo();
					showToastShort(getString(R.string.net_timeout_error));
				} else {
					getVersionRequest();
				}
			}
		});
    }
	
	@Override
	public void initData() {

	}

    @Override
    public void onClick(View arg0) {
        
    }

	/***
	 * 检查最新版本
	 */
	private void getVersionRequest(){
		// Sent through ClientAPI directly with request.getMap(), so unlike
		// BaseActivity.requestAPIServer no user id or stored keys are added.
		GetVersionRequest request = new GetVersionRequest();
		ClientAPI.requestAPIServer(this, request.getMap(), new VersionCall());
	}
	
    /**
     * 检查版本
     * Method Name : checkVersion 
     * return type : 是否更新新版本
     */
    public static boolean checkVersion(Context context, String version){
    	// Returns true whenever "V" plus the installed version name differs from the server
    	// string, in either direction. Example: installed "2.1" with server "V2.1" gives false;
    	// server "V2.0" or "2.1" gives true. A null installed name always gives false.
    	String temp =  ApkUtils.getVersionName(context);
    	if(temp == null) return false;
    	if(!("V"+temp).equals(version)) {
    		return true;//有新版本 
    	} else {
    		return false;
    	}
    }
	
	private class VersionCall implements ClientAPIAbstract.MyHttpRequestCallback{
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
			// A false flag, a non-OK code, a missing payload or a matching version all lead to
			// jumpTo, so startup only pauses when an update is offered.
			if(reobj.getFlag() && reobj.getCode() == HttpStatus.OK){
				VersionCInfo vinfo = reobj.getObj(VersionCInfo.class);
				if(vinfo != null && checkVersion(StartAppActivity.this, vinfo.getVersion())){
					showUpdateDialog(reobj);
				} else {
					jumpTo();
				}
			} else {
				jumpTo();
			}
		}
		@Override
		public void onFailure(int code, String msg) {
			jumpTo();
		}
	}
	
	private void jumpTo() {
		// The flag is saved before HomeActivity starts, and finishing through iActManage also
		// drops this screen from the activity stack, so Back from home does not return here.
		KVActivitys kvAct = new KVActivitys(this);
		kvAct.saveTOHOME(1, 1);
		startActivity(HomeActivity.class);
		iActManage.finishActivity(this);
	}
	
    public void showUpdateDialog(BaseResponse reobj) {
        final VersionCInfo vobject = reobj.getObj(VersionCInfo.class);
        dialog = new CustomDialogLogin(this);
        dialog.setTitleLeft();
        // The first listener declines and continues home; the second starts the download. Both
        // dismiss first so the dialog does not remain over the next screen.
        dialog.showDialog(2, getString(R.string.version_findnew),vobject.getDescriptions(), getString(R.string.dlg_no), getString(R.string.dlg_yes), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				jumpTo();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Saved at the root of external storage under a fixed name, so each download
				// overwrites the previous file.
				File file = new File(Environment.getExternalStorageDirectory(), "wl01-app-android-goods.apk");//放到存储卡根目录下
				if(!TextUtils.isEmpty(vobject.getDownLoadUrl())) {
					ClientAPI.downloadFile(StartAppActivity.this, vobject.getDownLoadUrl(), file,new DownFileCallBack());
				} else {
					showToastLong(getString(R.string.version_freshmiss));
					jumpTo();
				}
			}
		});
    }
    
    private ProgressDialog mProgressDialog;
    
    public void showDownDialog(){
    	mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setTitle(R.string.dlg_downing);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressDialog.setCancelable(false);
    	mProgressDialog.setMax(100);
    	mProgressDialog.show();
	}
    
    private class DownFileCallBack implements ClientAPIAbstract.MyFileCallBack {
		@Override
		public void onStart() {
			showDownDialog();
		}
		@Override
		public void onSuccess(File file) {
			// Installation is handed off and jumpTo runs at once, so this screen finishes without
			// waiting for the install.
			PackageUtils.installAPK(StartAppActivity.this, file);
			jumpTo();
		}
		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Converts bytes to a whole percent with integer math: 512000 of 2048000 bytes gives
			// 51200000 / 2048000 = 25.
			mProgressDialog.setProgress((int)(bytesWritten * 100 / totalSize));
		}
		@Override
		public void onFailure(int error, String msg) {
			showToastShort(msg);
			mProgressDialog.dismiss();
			jumpTo();
		}
		@Override
		public void onFinish() {
			mProgressDialog.dismiss();
		}
	};
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
