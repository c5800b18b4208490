/*
 * Requests the province and city list from regionService; no parameters are put.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class ProvinceAndCityRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "regionService.getProvinceAndCity";
	}

}
