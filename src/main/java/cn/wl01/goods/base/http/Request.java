package cn.wl01.goods.base.http;

import android.text.TextUtils;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.cm.util.AES;
import cn.wl01.goods.cm.util.AppBlur;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {

	public abstract String getMethodIdentifier();

	/**
	 * Field initializers run before this body even though they are declared further down, so
	 * objects already exists here. getMethodIdentifier runs before any subclass field is set, so
	 * it must not rely on them.
	 */
	public Request() {
		putIni("method", getMethodIdentifier());
	}

	public Map<String, Object> getMap() {
		if (TextUtils.isEmpty(CommonConfig.enSK)) {
			try {
				// Always seeds with 0. The key is cached in the same static field as
				// MyRequest.getMap, so whichever class derives it first decides the key for both.
				CommonConfig.enSK = AppBlur.blur(CommonConfig.SK, 0L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Replaces "params" on every call. Each call also returns a new map.
		putIni("params", paramsObject);
		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			maps.put("data", AES.encrypt(objects.toString(), CommonConfig.enSK));
		} catch (Exception e) {
			e.printStackTrace();
		}
		maps.put("sk", CommonConfig.SK);
		return maps;
	}

	private JSONObject paramsObject = new JSONObject();

	private JSONObject objects = new JSONObject();

	private void putIni(String key, Object value) {
		try {
			objects.put(key, value);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Unlike MyRequest.put, empty values are kept.
	 */
	public void put(String key, Object value) {
		try {
			paramsObject.put(key, value);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 将addr中值为0的id字段去掉
	 *
	 * @param id
	 * @param addr
	 * @return
	 */
	public static String clearId0(String id, String addr) {
		// This is plain text matching. It needs compact JSON with no spaces around the colon and a
		// non-null addr. The comma forms are removed first so that a field in the middle, at the
		// end or at the start leaves no stray comma, e.g. {"a":1,"cityId":0} with id cityId gives
		// {"a":1} and {"cityId":0,"a":1} gives {"a":1}.
		String tmp = addr.replace(",\"" + id + "\":0", "").replace("\"" + id + "\":0,", "");

		return tmp.replace("\"" + id + "\":0", "");
	}

	public static class ShipperIntentionRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppUserService.shipperIntentionRegister";
		}

		public ShipperIntentionRequest(String shipperintentionInfo) {
			// The info goes in as a string, so it is sent as a JSON string value, not as a nested
			// object.
			put("shipperintentionInfo", shipperintentionInfo);
		}
	}

}
