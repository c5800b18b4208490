/*
 * Parses the upload reply in the constructor. It reads code, and only when code equals
 * HttpStatus.OK does it turn data into a SysFile through GsonUtils. A JSON error is printed and
 * swallowed.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.base.http.HttpStatus;
import cn.wl01.goods.cm.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传返回：{"isSuccess","code","description","data":{SysFile}}
 */
public class UploadResponse {
	private int code;
	private SysFile obj;

	public UploadResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			code = jsonObject.getInt("code");
			// On any other code, obj stays null. If the text cannot be parsed at all, code stays
			// 0.
			if (code == HttpStatus.OK) {
				obj = GsonUtils.fromJson(jsonObject.getString("data"), SysFile.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks only at code, so it can be true while obj is null when data was missing.
	 */
	public boolean getFlag() {
		return code == HttpStatus.OK;
	}

	public SysFile getObj() {
		return obj;
	}
}
