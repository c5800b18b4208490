/*
 * Settings screen that routes each row to its own screen and also handles logout and update
 * checks. Logout asks for confirmation first. It then cancels the notifications whose ids are
 * stored, ends the user session, finishes every activity and opens the login screen. The version
 * row queries the server and offers an update dialog when StartAppActivity.checkVersion accepts
 * the returned version. Accepting downloads the APK with a progress dialog and installs it only if
 * its package name and signature set match this installed app; otherwise the file is deleted.
 */
package cn.wl01.goods.module.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.StartAppActivity;
import cn.wl01.goods.base.BaseActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.VersionCInfo;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.base.http.request.GetVersionRequest;
import cn.wl01.goods.cm.util.ApkUtils;
import cn.wl01.goods.cm.util.PackageUtils;
import cn.wl01.goods.cm.util.StringUtils;
import cn.wl01.goods.cm.widget.dialog.CustomDialogLogin;
import cn.wl01.goods.module.im.Notifications;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.publish.AddressTabActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SettingActivity extends BaseActivity {
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initUI() {
		findViewById(R.id.rl_mod_password).setOnClickListener(this);
		findViewById(R.id.rl_check_version).setOnClickListener(this);
		findViewById(R.id.rl_server_agreement).setOnClickListener(this);
		findViewById(R.id.rl_about_us).setOnClickListener(this);
		findViewById(R.id.rl_login_out).setOnClickListener(this);
		findViewById(R.id.rl_mod_owner_phone).setOnClickListener(this);
		findViewById(R.id.rl_address_manage).setOnClickListener(this);
		findViewById(R.id.tv_title_bar_cancel).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.setting_title);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_cancel:// back
			iActManage.finishActivity(this);
			break;
		case R.id.rl_mod_password:
			startActivity(UpPwdActivity.class);
			break;
		case R.id.rl_mod_owner_phone:
			startActivity(ModPhoneCheckActivity.class);
			break;
		case R.id.rl_address_manage:
			startActivity(AddressTabActivity.class);
			break;
		case R.id.rl_server_agreement:
			startActivity(AgreementActivity.class);
			break;
		case R.id.rl_about_us: // 关于我们
			startActivity(AboutUsActivity.class);
			break;
		case R.id.rl_check_version: // 版本信息
			getVersionRequest();
			break;
		case R.id.rl_login_out: // 退出登录
			showConfirmDialog(getString(R.string.dlg_exit_title), getString(R.string.dlg_exit_msg), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// clearNoticse does nothing when myuser is null, and here it is called before
					// the user session is ended.
					clearNoticse();
					MyUserManager.getInstance(SettingActivity.this).exits();
					// Every open activity is finished before the login screen starts, so pressing
					// back cannot return to a signed-in screen.
					iActManage.finishAll();
					startActivity(LoginNoAccountActivity.class);
				}
			});
			break;
		}
	}

	/**
	 * 清空所有通知消息信息
	 */
	private void clearNoticse() {
		if (myuser != null) {
			KVUsers kvuse = new KVUsers(this);
			// Ids are kept as one comma-separated string; for example, "3,7" cancels notifications
			// 3 and 7, and entries that are not numbers are skipped.
			String temp = kvuse.getLNoticeS();
			if (!temp.equals("")) {
				String[] ids = temp.split(",");
				if (ids != null) {
					for (String id : ids) {
						if (StringUtils.isNumber(id)) {
							Notifications.cancelNotifyId(this, Integer.parseInt(id));
						}
					}
				}
			}
			// The stored list is deleted even when it was empty, as long as a user is present.
			kvuse.delLNoticeS();
		}
	}

	/**
	 * Created by showDownDialog when a download starts; the progress, failure and finish callbacks
	 * all expect it to exist by then.
	 */
	private ProgressDialog mProgressDialog;

	public void showDownDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(R.string.dlg_downing);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		// With a maximum of 100, the value set in onProgress is a percentage.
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
			// The downloaded archive is handed to the installer only after the signature check; a
			// mismatch deletes the file and shows the generic network error.
			if (isSignedLikeThisApp(file)) {
				PackageUtils.installAPK(SettingActivity.this, file);
			} else {
				file.delete();
				showToastShort(getString(R.string.net_operation_error));
			}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Multiplying by 100 in long arithmetic before dividing keeps precision; for example,
			// 512000 of 2048000 bytes gives 25.
			mProgressDialog.setProgress((int) ((100 * bytesWritten) / totalSize));
		}

		@Override
		public void onFailure(int error, String msg) {
			showToastShort(msg);
			mProgressDialog.cancel();
		}

		@Override
		public void onFinish() {
			mProgressDialog.cancel();
		}
	}

	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects archives that cannot be parsed, carry no signatures, or declare a package name
		// other than this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing the two sets ignores order and duplicates, but each set must hold exactly
			// the same signatures as the other.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void getVersionRequest() {
		GetVersionRequest request = new GetVersionRequest();
		ClientAPI.requestAPIServer(this, request.getMap(), new VersionCall());
	}

	/**
	 * Kept as a field so both button listeners in showUpdateDialog can dismiss the same dialog.
	 */
	private CustomDialogLogin dialog;

	private class VersionCall implements ClientAPIAbstract.MyHttpRequestCallback {
		@Override
		public void onStart() {
			// The loading dialog stays up for the whole request and is hidden in onFinish.
			popDialog.show(SettingActivity.this, 1);
		}

		@Override
		public void onFinish() {
			popDialog.hide();
		}

		@Override
		public void onSuccess(String response) {
			BaseResponse reobj = new BaseResponse(response);
			if (reobj.getFlag()) {
				// A true flag with a non-OK code falls through silently, without any toast.
				if (reobj.getCode() == HttpStatus.OK) {
					VersionCInfo vinfo = reobj.getObj(VersionCInfo.class);
					String cv = vinfo.getVersion();
					// A true result from checkVersion means the server version warrants an update,
					// so the dialog is offered instead of a toast.
					if (StartAppActivity.checkVersion(SettingActivity.this, cv)) {
						showUpdateDialog(reobj);
					} else {
						String temp = ApkUtils.getVersionName(SettingActivity.this);
						if (!TextUtils.isEmpty(temp)) {
							// Fills the version_currunt format with the label "版本" and the
							// installed version name; an empty name shows version_getmiss instead.
							temp = String.format(getString(R.string.version_currunt), "版本", temp);
						} else {
							temp = getString(R.string.version_getmiss);
						}
						showToastLong(temp);
					}
				}
			} else {
				showToastLong(reobj.getDescription());
			}
		}

		@Override
		public void onFailure(int code, String msg) {
			showToastShort(msg);
		}
	}

	public void showUpdateDialog(BaseResponse reobj) {
		final VersionCInfo vobject = reobj.getObj(VersionCInfo.class);
		dialog = new CustomDialogLogin(this);
		dialog.setTitleLeft();
		dialog.showDialog(2, getString(R.string.version_findnew), vobject.getDescriptions(), getString(R.string.dlg_no),
				getString(R.string.dlg_yes), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The APK always goes to the same fixed file name in the external storage
						// root, so each download writes to the same path.
						File file = new File(Environment.getExternalStorageDirectory(), "wl01-app-android-goods.apk");
						ClientAPI.downloadFile(vobject.getDownLoadUrl(), file, new DownFileCallBack());
					}
				});

	}
}
