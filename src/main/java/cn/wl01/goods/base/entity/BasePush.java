/*
 * Parses the push extras JSON once, at construction, and keeps only code.
 */
package cn.wl01.goods.base.entity;

import org.json.JSONObject;

/**
 * 推送附加参数，只取 code
 */
public class BasePush {
	private String code;

	public BasePush(String extras) {
		try {
			// A missing code gives null, and so does any parse failure.
			code = new JSONObject(extras).optString("code", null);
		} catch (Exception e) {// 非 JSON 或无附加参数
			e.printStackTrace();
		}
	}

	public String getCode() {
		return code;
	}
}
