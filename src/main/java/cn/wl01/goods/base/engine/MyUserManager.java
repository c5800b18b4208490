package cn.wl01.goods.base.engine;

import android.content.Context;
import android.text.TextUtils;

import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.entity.MyUser;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.StringUtils;

/**
 * 登录用户管理器
 */
public class MyUserManager {

	private KVUsers kvUser;
	private MyUser user;
	private static MyUserManager mInstance;

	private MyUserManager(Context context) {
		kvUser = new KVUsers(context);
	}

	/**
	 * One shared instance; only the first call's Context builds KVUsers.
	 */
	public static synchronized MyUserManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyUserManager(context);
		}
		return mInstance;
	}

	public MyUser getUser() {
		if (user == null) {
			user = getMyUser();
		}
		// A stored user without UserInfo counts as logged out, and its saved record is cleared.
		if ((user != null) && user.getUserInfo() == null) {
			kvUser.logOut();
			user = null;
		}
		return user;
	}

	public void exits() {
		// Storage is only cleared when a user is already cached in memory.
		if (user != null) {
			kvUser.logOut();
			user = null;
		}
	}
	/**
	 * 用登录信息封装后的初始信息
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo) {
		if (user == null) {
			user = new MyUser();
		}
		user.setUserInfo(userInfo);
		saveUser();
	}
	
	/**
	 * 登录更新抽出的个人信息
	 * @param userInfo
	 */
	public void setLoginUserInfo(UserInfo userInfo) {
		if (user == null) {
			user = new MyUser();
		}
		
		user.setUserInfo(userInfo);

		saveUser();
	}

	public void setUserName(String userName) {
		if (!StringUtils.isNull(userName)) {
			if (user == null) {
				user = new MyUser();
			}
			user.getUserInfo().setUserName(userName);
			
			saveUser();
		}
	}
	


	public void setVoice(boolean voice) {
		if (user == null) {
			user = new MyUser();
		}
		user.setVoice(voice);
		saveUser();
	}

	private void saveUser() {
		// Serialization runs on the new thread, so it captures user as it is when the thread runs,
		// not when saveUser was called. One save runs at a time, so the last one writes the newest.
		new Thread() {
			public void run() {
				synchronized (kvUser) {
					kvUser.saveUser(GsonUtils.createGsonString(user));
				}
			}
		}.start();
	}

	private MyUser getMyUser() {
		// Returns null when nothing has been stored.
		String content = kvUser.getUser();
		if (!TextUtils.isEmpty(content)) {
			return GsonUtils.fromJson(content, MyUser.class);
		}
		return null;
	}


}
