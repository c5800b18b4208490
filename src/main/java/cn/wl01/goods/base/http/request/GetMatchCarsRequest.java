/*
 * Asks ShipperAppTdoService for advised vehicle models from cargo volume and weight; both are
 * boxed Doubles passed through as is, so either may be null.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

/** 获取匹配车辆类型的请求 */
public class GetMatchCarsRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppTdoService.getAdviseVhcModel";
	}

	public GetMatchCarsRequest(Double volume, Double weight) {
		put("volume", volume);
		put("weight", weight);
	}

}
