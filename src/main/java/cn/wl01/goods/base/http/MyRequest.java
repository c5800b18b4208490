/*
 * Builds the request payloads for a set of remote service calls. Each nested subclass names one
 * remote method through getMethodIdentifier and fills the params JSON object from its constructor
 * and setters, using put or putEmpty. getMap then gathers method, params and an optional user_id
 * into one JSON object, passes its text to AES.encrypt with a key, and returns a map that holds
 * the result as data next to sk. The single-argument getMap caches its key in CommonConfig.enSK,
 * while the three-argument form takes both sk and key from the caller. All parameters must be set
 * before getMap, because the JSON text is taken at that call.
 */
package cn.wl01.goods.base.http;

import android.text.TextUtils;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.cm.util.AES;
import cn.wl01.goods.cm.util.AppBlur;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyRequest {
	public final static int GETABNLIST = 0;
	public final static int CANCELABN = 1;
	public final static int SAVEABN = 2;
	public final static int APPLYSERVER = 3;
	public final static int GETABNDICT = 4;
	public final static int TDATTEMENTCONFIRM = 5;
	public final static int TDORDERCONFIRM=6;
	public final static int PHYSRECPCONFIRM = 7;
	public final static int GETTDOLIST = 8;
	public final static int GETTDCHGS = 9;
	public final static int OPERTDCHGS = 10;
	public final static int GETKPILIST = 11;
	public final static int SAVEKPI = 12;
	public final static int INITKPI = 13;

	/**
	 * Package-private so getGuestMap can reuse it. Every map this request hands out is this same
	 * object, and getMap and getGuestMap clear it first. A second build on the same request
	 * therefore changes a map that an earlier caller still holds.
	 */
	Map<String, Object> maps = new HashMap<String, Object>();
	/**
	 * The outer object that gets serialized and encrypted. It is never cleared, so a key written
	 * by an earlier getMap stays unless it is overwritten. For example, a user_id from a first
	 * call is still present when a later call passes an empty id.
	 */
	private JSONObject dataObjects = new JSONObject();
	/**
	 * Stored into dataObjects by reference under "params", so every put made before getMap appears
	 * in the serialized text.
	 */
	private JSONObject paramsObject = new JSONObject();

	abstract public String getMethodIdentifier();

	/**
	 * Rebuilds the payload for the current user. With user_id "42", the text passed to AES.encrypt
	 * is {"method":..., "params":{...}, "user_id":"42"} in whatever key order JSONObject produces.
	 */
	public Map<String, Object> getMap(String user_id) {
		maps.clear();
		putData("method", getMethodIdentifier());
		putData("params", paramsObject);
		if (!TextUtils.isEmpty(user_id)) {
			putData("user_id", user_id);
		}
		// The derived key is computed only while CommonConfig.enSK is empty. After the first
		// success, the user id from that call fixes the key for every later request in the
		// process, until CommonConfig.enSK is reset elsewhere.
		if (TextUtils.isEmpty(CommonConfig.enSK)) {
			try {
				// An empty or null user_id feeds 0L, and "1024" feeds 1024L. A non-numeric id such
				// as "abc" makes Long.parseLong throw. That exception is caught here, enSK stays
				// empty, and the derivation is tried again on the next call.
				CommonConfig.enSK = AppBlur.blur(CommonConfig.SK,
						TextUtils.isEmpty(user_id) ? 0L : Long.parseLong(user_id));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// If encryption throws, the exception is only printed. The map was cleared above, so
			// the returned map then has no "data" entry and carries sk alone.
			maps.put("data", AES.encrypt(dataObjects.toString(), CommonConfig.enSK));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The plain CommonConfig.SK goes out under "sk", not the derived enSK used for encryption.
		maps.put("sk", CommonConfig.SK);
		return maps;
	}

	/**
	 * Builds the same payload as the single-argument form but takes the key and sk from the
	 * caller. It never reads or writes CommonConfig.
	 */
	public Map<String, Object> getMap(String user_id, String sk, String ensk) {
		maps.clear();
		putData("method", getMethodIdentifier());
		putData("params", paramsObject);
		if (!TextUtils.isEmpty(user_id)) {
			putData("user_id", user_id);
		}
		try {
			maps.put("data", AES.encrypt(dataObjects.toString(), ensk));
		} catch (Exception e) {
			e.printStackTrace();
		}
		maps.put("sk", sk);
		return maps;
	}

	private void putData(String key, Object value) {
		try {
			dataObjects.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips null values and values whose toString is empty. For example, put("status", "") adds
	 * nothing, so optional filters that were never filled are simply absent from params. Boolean
	 * false still goes in, since "false" is not empty.
	 */
	public void put(String key, Object value) {
		try {
			if (value != null && !TextUtils.isEmpty(value.toString())) {
				paramsObject.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the value even when it is an empty string, for fields whose key must appear in params
	 * regardless of content.
	 */
	public void putEmpty(String key, Object value) {
		try {
			paramsObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static class AddSuggest extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "shipperAppOrderService.addSuggest";
		}

		public AddSuggest(String userId, String orderId, String context) {
			put("userId", userId);
			// A missing order id is sent as "0" rather than omitted.
			put("orderId", TextUtils.isEmpty(orderId) ? "0" : orderId);
			// The context text uses putEmpty, so an empty suggestion is still sent as "".
			putEmpty("context", context);
		}

		/**
		 * Optional attachments. Empty ids are dropped by put, so calling this with blanks leaves
		 * params unchanged.
		 */
		public void setParams(String picFileIds, String voiceFileId) {
			put("picFileIds", picFileIds);
			put("voiceFileId", voiceFileId);
		}

	}

	// 获取SK，参数不加密直接放入map
	public static class AppSecurityService extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "appSecurityService.getSK";
		}

		/**
		 * Skips params, JSON building and encryption entirely. The returned map carries only the
		 * method name and an optional user id in plain form.
		 */
		public Map<String, Object> getGuestMap(String userId) {
			maps.clear();
			// The key here is "methodIdentifier", unlike the "method" key that getMap places
			// inside the encrypted JSON.
			maps.put("methodIdentifier", getMethodIdentifier());
			if (!TextUtils.isEmpty(userId)) {
				maps.put("user_id", userId);
			}
			return maps;
		}
	}

	// 登录
	public static class UserLogin extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.login";
		}

		public UserLogin(String name, String password) {
			put("name", name);
			put("password", password);
		}
	}

	// 发送忘记密码短信验证码
	public static class SendSmsCode extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.sendCodeFgtPwd";
		}

		public SendSmsCode(String name) {
			put("name", name);
		}
	}

	// 验证短信验证码
	public static class ValidateSmsCode extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.verifyCodeFgtPwd";
		}

		public ValidateSmsCode(String name, String smsCode) {
			put("name", name);
			put("code", smsCode);
		}
	}

	// 重置密码
	public static class ResetPassword extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.changePassword";
		}

		public ResetPassword(String name, String newPwd) {
			put("name", name);
			put("newPwd", newPwd);
		}
	}

	// 获取公司类别
	public static class ListCompanyType extends MyRequest {

		/**
		 * This subclass and the other constructor-less ones leave params empty, so getMap sends
		 * "params":{}.
		 */
		@Override
		public String getMethodIdentifier() {
			return "AppBdService.listCompanyType";
		}
	}

	// 获取区域列表
	public static class ListRegion extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "AppBdService.listRegion";
		}
	}

	// 获取货物类别
	public static class GetGoodAllType extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "AppBdService.getGoodAllType";
		}

	}

	// 获取车辆类型
	public static class GetVhcMode extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "AppBdService.getVhcMode";
		}
	}

	public static class GetAbnList extends MyRequest {
		public GetAbnList(String orderId, String msgId) {

			put("orderId", orderId);
			// An empty msgId becomes "0" because put would otherwise drop it and the field would
			// be missing.
			if (TextUtils.isEmpty(msgId)) {
				put("msgId", "0");
			} else {
				put("msgId", msgId);
			}
		}

		@Override
		public String getMethodIdentifier() {

			return "ShipperAppOrderService.getAbnList";
		}

	}

	public static class CancelAbn extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.cancelAbn";
		}

		public CancelAbn(String userId, String abnId) {
			put("userId", userId);
			put("abnId", abnId);
		}
	}

	public static class SaveAbn extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.saveAbn";
		}

		public SaveAbn(String userId, String orderId, String abn) {
			put("userId", userId);
			put("orderId", orderId);
			put("abn", abn);
		}
	}

	public static class GetAbnDict extends MyRequest {
		public GetAbnDict(String orderId) {
			put("orderId", orderId);
		}

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getAbnDict";
		}
	}

	public static class ApplyServer extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.applyServer";
		}

		public ApplyServer(String userId, String abnId) {
			put("userId", userId);
			put("abnId", abnId);
		}
	}

	// 获取订单列表
	public static class GetTdoList extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getTdoList";
		}

		public GetTdoList(String userId) {
			put("userId", userId);
		}

		/**
		 * These setters add optional filters to the params that the constructor started. Each must
		 * be called before getMap to take effect.
		 */
		public void setStatus(String status) {
			put("status", status);
		}

		public void setOrderId(String orderId) {
			put("orderId", orderId);
		}

		/**
		 * Any of the five filters left empty is omitted by put, so callers can pass blanks for
		 * unused criteria.
		 */
		public void setPatams(String no, String loadReg, String unLoadReg, String goodsType, String pubTime) {
			put("no", no);
			put("loadReg", loadReg);
			put("unLoadReg", unLoadReg);
			put("goodsType", goodsType);
			put("pubTime", pubTime);
		}

	}

	// 撤销订单
	public static class CancelTdo extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.cancelTdo";
		}

		public CancelTdo(String userId, String orderId, String reamrk) {
			put("userId", userId);
			put("orderId", orderId);
			put("remark", reamrk);
		}
	}

	// 删除订单
	public static class DeteteTdo extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.deteteTdo";
		}

		public DeteteTdo(String orderId) {
			put("orderId", orderId);
		}
	}

	// 获取司机信息
	public static class GetDriverInfo extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getDriverInfo";
		}

		public GetDriverInfo(String driId, String vhcId) {
			put("driId", driId);
			put("vhcId", vhcId);
		}
	}

	public static class GetFamiliarVhc extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getFamiliarVhc";
		}

		public GetFamiliarVhc(String userId, String address, String msgId) {
			put("userId", userId);
			put("address", address);
			put("msgId", msgId);
		}
	}

	// 获取车辆列表
	public static class GetVhcList extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getVhcList";
		}

		public GetVhcList(String orderId, String userId) {
			put("orderId", orderId);
			put("userId", userId);
		}

		public void setParams(String address, String msgId) {
			put("address", address);
			// Same "0" default for an empty msgId as in GetAbnList.
			if (TextUtils.isEmpty(msgId)) {
				put("msgId", "0");
			} else {
				put("msgId", msgId);
			}
		}
	}

	// 获取车辆信息
	public static class GetVhcInfo extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getVhcInfo";
		}

		public GetVhcInfo(String vhcId) {
			put("vhcId", vhcId);
		}
	}

	// 获取车辆位置
	public static class GetVhcLoc extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getVhcLoc";
		}

		public GetVhcLoc(String orderId) {
			put("orderId", orderId);
		}
	}

	// 获取订单下一次报价
	public static class GetOrderNextOffer extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getOrderNextOffer";
		}

		public GetOrderNextOffer(String orderId) {
			put("orderId", orderId);
		}
	}

	// 提交报价信息
	public static class SaveOrderOffer extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.saveOrderOffer";
		}

		public SaveOrderOffer(String orderId, String offer) {
			put("orderId", orderId);
			put("offer", offer);
		}
	}

	// 选择车辆
	public static class ChooseVhc extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.chooseVhc";
		}

		public ChooseVhc(String orderId, String vhcId) {
			put("orderId", orderId);
			put("vhcId", vhcId);
		}
	}

	// 获取草稿订单
	public static class GetOrderDraft extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getOrderDraft";
		}

		public GetOrderDraft(String userId, String msgId) {
			put("userId", userId);
			if (TextUtils.isEmpty(msgId)) {
				put("msgId", "0");
			} else {
				put("msgId", msgId);
			}
		}
	}

	// 获取订单信息
	public static class GetOrderInfo extends MyRequest {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getOrderInfo";
		}

		public GetOrderInfo(String orderId) {
			put("orderId", orderId);
		}
	}

	public static class GetOrderDetail extends MyRequest {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getOrderDetail";
		}

		public GetOrderDetail(String orderId) {
			put("orderId", orderId);
		}
	}
	
	public static class TdAttementConfirm extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.tdAttementConfirm";
		}
		
		/**
		 * is_confirm is stored as a JSON boolean, and false is kept because its text is not empty.
		 */
		public TdAttementConfirm(String attId,boolean is_confirm,String remark) {
			put("attId", attId);
			put("is_confirm",is_confirm);
			// A remark is sent only for a rejection. When confirming, the remark argument is
			// ignored.
			if (!is_confirm) {
				put("remark", remark);
			}
		}
	}
	
	public static class TdOrderConfirm extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.tdOrderConfirm";
		}
		
		public TdOrderConfirm(String userId,String orderId,boolean is_confirm,String remark) {
			put("userId", userId);
			put("orderId", orderId);
			put("is_confirm", is_confirm);
			// Unlike TdAttementConfirm, the remark is sent whatever is_confirm is, though put
			// still drops an empty one.
			put("remark",remark);
		}
	}
	
	public static class PhysRecpConfirm extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.physRecpConfirm";
		}
		
		public PhysRecpConfirm(String userId,String orderId) {
			put("userId", userId);
			put("orderId", orderId);
		}
	}
	
	public static class GetTdCount extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getTdCount";
		}

		public GetTdCount(String userId) {
			put("userId", userId);
		}
	}
	
	public static class GetTdChgs extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getTdChgs";
		}

		public GetTdChgs(String orderId) {
			put("orderId", orderId);
		}
	}
	
	public static class OperTdChgs extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.operTdChgs";
		}

		public OperTdChgs(String orderId, boolean isChg, String remark) {
			put("orderId", orderId);
			put("isChg", isChg);
			// putEmpty keeps an empty remark, so "remark" is always present for this call.
			putEmpty("remark", remark);
		}
	}
	
	public static class GetTdEvents extends MyRequest{

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getTdEvents";
		}
		
		public GetTdEvents(String orderId) {
			put("orderId", orderId);
		}
	}
	
	public static class GetShipperKpi extends MyRequest{
		public GetShipperKpi(String userId) {
			put("userId", userId);
		}

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppKpiService.getShipperKpi";
		}
		
	}
	
	public static class GetKpiList extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppKpiService.getKpiList";
		}

		public GetKpiList(String orderId) {
			put("orderId", orderId);
		}
	}
	
	public static class SaveKpi extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppKpiService.saveKpi";
		}

		public SaveKpi(String orderId, String userId, String kpi, String remark) {
			put("orderId", orderId);
			put("userId", userId);
			put("kpi", kpi);
			put("remark", remark);
		}
	}
	
	/**
	 * No constructor and no setters, so the request carries only the method name, empty params and
	 * any user_id given to getMap.
	 */
	public static class InitKpi extends MyRequest{
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppKpiService.initKpi";
		}
	}
	
	
}
