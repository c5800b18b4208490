/*
 * Extends KV directly on the user file, so it calls put, getString and remove on itself. It stores
 * the user string, push id, a PublishIni serialized to JSON with GsonUtils, and cached JSON
 * strings. It also stores comma-separated notice id lists, GPS text and the sk/ensk pair. logOut
 * clears only the login-bound subset of these keys.
 */
package cn.wl01.goods.base.db.sharedpreferences;

import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_KEY;
import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_KV;
import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_LATEORDER_KEY;
import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_PUBLISHINI;
import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_PUSH_ID;
import static cn.wl01.goods.base.db.sharedpreferences.KVConstants.USER_INFO_USERNAME_KEY;

import android.content.Context;

import cn.wl01.goods.base.db.sharedpreferences.KVConstants.DriverKV;
import cn.wl01.goods.base.entity.PublishIni;
import cn.wl01.goods.cm.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 * 
 */
public class KVUsers extends KV{
	
	public KVUsers(Context context) {
		super(context, USER_INFO_KV);
	}
	
	public void saveUser(String value) {
		put(USER_INFO_KEY, value).commit();
	}
	
	public String getUser() {
        return getString(USER_INFO_KEY, "");
	}
	
	public void removeUser() {
		remove(USER_INFO_KEY);
	}
	
	public void setPushId(String pushId) {
		put(USER_INFO_PUSH_ID, pushId).commit();
	}
	
	public String getPushId() {
		return getString(USER_INFO_PUSH_ID, "");
	}
	
	
	/**
	 * A null argument is ignored, so the previously stored value stays in place.
	 */
	public void setPublishIni(PublishIni iniObject) {
		if(iniObject!=null){
			String temp = GsonUtils.createGsonString(iniObject);
			put(USER_INFO_PUBLISHINI, temp).commit();
		}
	}
	
	public PublishIni getPublishIni() {
		String temp=getString(USER_INFO_PUBLISHINI, "");
		// When GsonUtils yields null, for example for the empty default, a new PublishIni is
		// returned, so callers never receive null.
		PublishIni iniObject=GsonUtils.fromJson(temp, PublishIni.class);
		
		if(iniObject==null){
			iniObject= new PublishIni();
		}
		return iniObject;
	}
	
	/**
	 * Removes only the user, push id and PublishIni keys. The user name, cached order, notices,
	 * GPS and sk values survive logout.
	 */
	public void logOut(){
		remove(KVConstants.USER_INFO_KEY);
		remove(KVConstants.USER_INFO_PUSH_ID);
		remove(KVConstants.USER_INFO_PUBLISHINI);
		getPushId();
	}
	
	public String getUserName() {
        return getString(USER_INFO_USERNAME_KEY, "");
	}
	public void saveUserName(String userName) {
		put(USER_INFO_USERNAME_KEY, userName).commit();
	}
	public String getCacheLateOrder() {
        return getString(USER_INFO_LATEORDER_KEY, "");
	}
	public void saveCachegetLateOrder(String json) {
		put(USER_INFO_LATEORDER_KEY, json).commit();
	}
	
	/**
	 * Works as a read-once value: it is removed as soon as it is returned.
	 */
	public String getDriverByPhone() {
		String json= getString(DriverKV.CARDRIVER_BYPHONE_KV, "");
		remove(DriverKV.CARDRIVER_BYPHONE_KV);
		return json;
	}
	
	public void saveDriverByPhone(String json) {
		put(DriverKV.CARDRIVER_BYPHONE_KV, json).commit();
	}
	
	
	public String getNoticeS() {
		String json= getString(KVConstants.USER_INFO_NOTICES, "");
		return json;
	}

	/**
	 * Appends the id to a comma-separated list with no duplicate check. For example, "" with 5
	 * becomes "5", and then adding 8 gives "5,8".
	 */
	public void saveNoticeS(int id) {
		String ids=getNoticeS();
		if(ids.equals("")){
			ids=id+"";
		}else{
			ids=ids+","+id;
		}
		put(KVConstants.USER_INFO_NOTICES, ids).commit();
	}
	public void delNoticeS() {
		remove(KVConstants.USER_INFO_NOTICES);
	}
	
	
	public String getLNoticeS() {
		String json= getString(KVConstants.USER_INFO_LOGIN_NOTICES, "");
		return json;
	}
	/**
	 * Works the same way as saveNoticeS but keeps a separate list under the login-notices key.
	 */
	public void saveLNoticeS(int id) {
		String ids=getLNoticeS();
		if(ids.equals("")){
			ids=id+"";
		}else{
			ids=ids+","+id;
		}
		put(KVConstants.USER_INFO_LOGIN_NOTICES, ids).commit();
	}
	public void delLNoticeS() {
		remove(KVConstants.USER_INFO_LOGIN_NOTICES);
	}
	
	
	public void saveGPSXY(String xy){
		put(KVConstants.GPSXY, xy).commit();
	}
	public String getGPSXY(){
		return getString(KVConstants.GPSXY, "");
	}
	
	public void saveSk(String sk,String ensk){
		put(KVConstants.SK, sk).commit();
		put(KVConstants.ENSK, ensk).commit();
	}
	/**
	 * The list always has two entries, sk first and ensk second, each "" when absent.
	 */
	public List<String> getSk(){
		List<String> list=new ArrayList<String>(2);
		list.add(getString(KVConstants.SK, ""));
		list.add(getString(KVConstants.ENSK, ""));
		return list;
	}
}
