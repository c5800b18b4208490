/*
 * Keeps one selected bank card as a string under a single key in its own KV file. Saving
 * overwrites it, getBank returns "" when nothing is stored, and removeBank deletes it.
 */
package cn.wl01.goods.base.db.sharedpreferences;

import android.content.Context;

import cn.wl01.goods.base.db.sharedpreferences.KVConstants.BankKV;

/**
 * 银行卡
 * 
 */
public class KVBank {
	private KV mKV;
	
	public KVBank(Context context) {
		mKV = new KV(context, BankKV.BANK_INFO_KV);
	}
	
	public void saveBank(String value) {
		mKV.put(BankKV.BANK_KEY_BANKOBJ, value).commit();
	}
	
	public String getBank() {
        return mKV.getString(BankKV.BANK_KEY_BANKOBJ, "");
	}
	
	public void removeBank() {
		mKV.remove(BankKV.BANK_KEY_BANKOBJ);
	}
}
