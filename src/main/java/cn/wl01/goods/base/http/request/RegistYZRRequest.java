/*
 * Submits the Yzr verification data for an application, serialized by Gson and sent as yzr.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.entity.ShipperIntentionYzr;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

/** 注册营e认证接口 */
public class RegistYZRRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppGuestService.submitYzr";
	}

	public RegistYZRRequest(ShipperIntentionYzr regShipper, long shp_intent_id) {
		put("yzr", GsonUtils.createGsonString(regShipper));
		// shp_intent_id names the intent this step belongs to and goes out as a decimal string,
		// e.g. 42 becomes "42".
		put("intentId", shp_intent_id + "");
	}

}
