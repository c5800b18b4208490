/*
 * Wraps a KV store opened on the activity file and turns its raw get, put, commit and remove calls
 * into app-level checks. These cover a first-open flag, a version check against the installed
 * version name, the last registration time, three refresh markers, per-vehicle agreement read
 * counts and a pair of int settings. The push-order and transport-push markers are consumed when
 * read, while the tx marker stays until clearRefreshTx is called.
 */
package cn.wl01.goods.base.db.sharedpreferences;

import android.content.Context;

import cn.wl01.goods.cm.util.ApkUtils;

public class KVActivitys {
	private KV mKV;
	private Context mcontext;
	public KVActivitys(Context context) {
		mKV = new KV(context, KVConstants.ACTIVITY_KV);
		mcontext=context;
	}
	
	/**
	 * Returns true only on the first call for this file. The flag defaults to true when absent and
	 * is then committed as false, so every later call returns false.
	 */
	public boolean isFirstOpen() {
		boolean flg=false;
		boolean isFirstOpen = mKV.getBoolean(KVConstants.ACTIVITY_INFO_IS_FIRST_OPEN_KEY, true);
		if (isFirstOpen) {
			mKV.commit(KVConstants.ACTIVITY_INFO_IS_FIRST_OPEN_KEY, false);
			flg=true;
		}
		return flg;
	}
	//返回：是否第一次打开 最新版本
	public boolean isFirstOpenAPP(boolean yes) {
		String version = mKV.getString(KVConstants.APP_VERSION, "");
		String temp=ApkUtils.getVersionName(mcontext);
		if(!version.equals("")){
			if(version.equals(temp)){
				return false;
			}
		}
		if(yes){
			mKV.commit(KVConstants.APP_VERSION, temp);
		}
		return true;
	}
	
	/**
	 * Storing "" makes the next isFirstOpenAPP call return true again.
	 */
	public void clearOpen(){
		mKV.commit(KVConstants.APP_VERSION, "");
	}

	public Long getRegLast() {
		Long lastTime = mKV.getLong(KVConstants.REGIST_LAST_TIME, 0l);
        return lastTime;
	}

	public void setRegLast(Long lastTime) {
		mKV.commit(KVConstants.REGIST_LAST_TIME,lastTime);
	}
	
	/**
	 * Works as a read-once marker. The "1" saved by saveRefreshPushOrder is returned and then
	 * removed, so a second read gives "" until the marker is saved again.
	 */
	public String getRefreshPushOrder() {
		String json= mKV.getString(KVConstants.REFRESH_PUSH_ORDER, "");
		mKV.remove(KVConstants.REFRESH_PUSH_ORDER);
		return json;
	}

	public void saveRefreshPushOrder() {
		mKV.put(KVConstants.REFRESH_PUSH_ORDER, "1").commit();
	}
	
	public String getRefreshTranPush() {
		String json= mKV.getString(KVConstants.REFRESH_TRAN_PUSH, "");
		mKV.remove(KVConstants.REFRESH_TRAN_PUSH);
		return json;
	}

	public void saveRefreshTranPush() {
		mKV.put(KVConstants.REFRESH_TRAN_PUSH, "1").commit();
	}
	
	/**
	 * This getter does not remove the value, unlike the two getters above, so clearRefreshTx has
	 * to be called separately.
	 */
	public String getRefreshTx(){
		String json= mKV.getString(KVConstants.REFRESH_TX, "");
		return json;
	}
	public void clearRefreshTx(){
		mKV.remove(KVConstants.REFRESH_TX);
	}
	
	public void saveRefreshTx(){
		mKV.put(KVConstants.REFRESH_TX, "1").commit();
	}
	
	//返回：是否已阅读协议至少三次
	public boolean IsReadCredibilityPass(int vhcId) {
		// The key is the prefix with vhcId appended, so vehicle 7 uses "read_credibility7". The
		// result turns true once the count reaches 3.
		int no=mKV.getInt(KVConstants.ACTIVITY_READ_AGREEMENT_CREDIBILITY+vhcId,0);
		if(no>=3){
			return true;
		}
        return false;
	}
	
	public void addReadCredibility(int vhcId) {
		int no=mKV.getInt(KVConstants.ACTIVITY_READ_AGREEMENT_CREDIBILITY+vhcId,0);
		no++;
		mKV.put(KVConstants.ACTIVITY_READ_AGREEMENT_CREDIBILITY+vhcId, no).commit();
	}
	
	/**
	 * The two values are committed separately, and getTOHOME returns them as [net, gps], each
	 * defaulting to 0.
	 */
	public void saveTOHOME(int valueNet,int valueGps){
		mKV.put(KVConstants.TOHOMENET,valueNet).commit();
		mKV.put(KVConstants.TOHOMEGPS,valueGps).commit();
	}
	
	public int[] getTOHOME(){
		int [] arrs={mKV.getInt(KVConstants.TOHOMENET,0),mKV.getInt(KVConstants.TOHOMEGPS,0)};
        return arrs;
	}
	
}
