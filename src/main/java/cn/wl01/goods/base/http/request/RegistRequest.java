/*
 * Submits a shipper's application: Gson serializes the whole ShipperIntention into one JSON
 * string, which is sent as intent.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.entity.ShipperIntention;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

/** 申请接口 */
public class RegistRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppGuestService.submitIntent";
	}

	public RegistRequest(ShipperIntention regShippe) {
		put("intent", GsonUtils.createGsonString(regShippe));
	}

}
