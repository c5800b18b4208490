/*
 * Process-wide singleton wrapping a KVBank store; the first caller's Context builds it, and
 * contexts passed on later calls are ignored.
 */
package cn.wl01.goods.base.engine;

import android.content.Context;

import cn.wl01.goods.base.db.sharedpreferences.KVBank;

public class MyBankManager {

	private KVBank kvBank;
	private static MyBankManager mInstance;

	private MyBankManager(Context context) {
		kvBank = new KVBank(context);
	}

	public static synchronized MyBankManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyBankManager(context);
		}
		return mInstance;
	}

	public void removeMyBank() {
		kvBank.removeBank();
	}
	

}
