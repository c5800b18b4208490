/*
 * Asks dictService.getDic for one dictionary; the caller's type string is the only parameter and
 * selects which list comes back.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

/**
 * 获取字典数请求<br>
 * 用于获取指定的字典列表
 */
public class DicRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "dictService.getDic";
	}

	public DicRequest(String type) {
		put("type", type);
	}

}
