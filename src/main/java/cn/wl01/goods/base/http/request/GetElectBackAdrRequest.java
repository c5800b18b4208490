/*
 * Fetches a user's receipt return addresses from ShipperAppAddressService, one page at a time.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class GetElectBackAdrRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppAddressService.getShipperReceiptList";
	}

	public GetElectBackAdrRequest(int userId, Long lastMsgId) {
		put("userId", userId);
		// lastMsgId is a boxed Long and is put as is, so it may be null.
		put("msgId", lastMsgId);
	}
}
