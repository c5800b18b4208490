/*
 * Fetches one vehicle's details from ShipperAppOrderService, sending the caller's vehicle id
 * string as vhcId.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class GetVhcInfoRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppOrderService.getVhcInfo";
	}

	public GetVhcInfoRequest(String vhcId) {
		put("vhcId", vhcId);
	}

}
