/*
 * Parses a server reply carrying isSuccess, code, data and description, and keeps data as raw JSON
 * text for later typed decoding through GsonUtils. Parse errors are printed. Reading stops at the
 * first missing required key, which leaves the later fields at their defaults.
 */
package cn.wl01.goods.base.http;

import android.text.TextUtils;

import cn.wl01.goods.cm.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rest 接口返回的数据封装
 * 
 */
public class GuestResponse {

	private boolean flag;
	private int     code;
	private String  description;
	private String  data;

	public GuestResponse(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			flag = jsonObject.getBoolean("isSuccess");
			code = jsonObject.getInt("code");

			try {
				data = jsonObject.getString("data");

				// Empty values become "", so a reply such as {"code":200,"data":"[]"} makes getObj
				// and getObjList return null instead of an empty object or list.
				if ("null".equals(data) || "[]".equals(data) || "{ }".equals(data) || "{}".equals(data)) {
					data = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A missing data key still lets description be read here, but a missing code skips
			// both data and description.
			description = jsonObject.getString("description");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean getFlag() {
		// Success is recomputed from code on every call, replacing both the parsed isSuccess value
		// and any setFlag value; code 200 gives true.
		if (this.code == HttpStatus.OK) {
			this.flag = true;
		} else {
			this.flag = false;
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
		if (TextUtils.isEmpty(data)) {
			return null;
		} else {
			return GsonUtils.fromJson(data, clz);
		}
	}
	public <T> List<T> getObjList(Class<T> clz) {
		if (TextUtils.isEmpty(data)) {
			return null;
		} else {
			return GsonUtils.fromJsonList(data, clz);
		}
	}
	
	

}
