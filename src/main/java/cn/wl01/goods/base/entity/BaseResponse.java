/*
 * Parses a two-layer server reply. The outer JSON carries success and an encrypted data string.
 * That string, once decrypted, is an inner JSON with isSuccess, code, data and description. The
 * constructor fills the fields once. getFlag then derives success from the outer flag and the
 * inner code, and getObj/getObjList turn the inner data into typed objects through GsonUtils.
 */
package cn.wl01.goods.base.entity;

import android.text.TextUtils;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.cm.util.AES;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应文件基类
 */
public class BaseResponse {
	private boolean success;
	private String result;
	private boolean flag;
	private int code;
	private String data;
	private String description;

	/**
	 * 构造参数，依赖JSONObject
	 */
	public BaseResponse(String response) {
		// Any JSONException from the outer or the inner object lands in the handler below, which
		// overwrites description with a poor-network message. Fields parsed before the failure
		// keep their values; the rest stay false, 0 or null.
		try {
			JSONObject baseJsonObject = new JSONObject(response);
			success = baseJsonObject.getBoolean("success");
			result = baseJsonObject.getString("data");
			if (!StringUtils.isNull(result)) {
				try{
					// If decryption throws, result still holds the raw string, and that string is
					// what the next line tries to parse.
					result = AES.decrypt(result,CommonConfig.enSK);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject jsonObject = new JSONObject(result);
				flag = jsonObject.getBoolean("isSuccess");
				code = jsonObject.getInt("code");
				// A missing inner data key leaves data null without aborting the parse. A value
				// that StringUtils.isNull accepts becomes "".
				try {
					data = jsonObject.getString("data");
					if (StringUtils.isNull(data)) {
						data = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				description = jsonObject.getString("description");
			}

		} catch (JSONException e) {
			description = "当前网络较差，请稍后重试";
			e.printStackTrace();
		}
	}

	public boolean getFlag() {
		// Recomputes and overwrites flag on every call, so both the parsed isSuccess and any
		// setFlag value are ignored here.
		if (success && code == HttpStatus.OK) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public <T> T getObj(Class<T> clz) {
		// Null or empty data returns null instead of attempting a parse.
		return TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data, clz);
	}

	public <T> List<T> getObjList(Class<T> clz) {
		return TextUtils.isEmpty(data) ? null : GsonUtils.fromJsonList(data,
				clz);
	}
}
