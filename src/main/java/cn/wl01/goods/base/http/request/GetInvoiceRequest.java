/*
 * Pages through a user's invoice list; userId and the boxed, possibly null lastMsgId go out
 * unchanged as userId and msgId.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class GetInvoiceRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppAddressService.getShipperInvoiceList";
	}

	public GetInvoiceRequest(int userId, Long lastMsgId) {
		put("userId", userId);
		put("msgId", lastMsgId);
	}
}
