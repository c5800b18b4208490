/*
 * Requests a user's familiar vehicles within a chosen region, paged by the last message id.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.entity.AddressInfo;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

public class MyUsedRequest {
	public static class MyUsedGetRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppOrderService.getFamiliarVhc";
		}

		public MyUsedGetRequest(String[] chooseCity, int userId, long lastMsgId) {
			// Uses the same region encoding as the plate search: three chooseCity entries turned
			// into text, wrapped in AddressInfo and sent as JSON; userId and msgId are also sent
			// as strings.
			put("address", GsonUtils.createGsonString(new AddressInfo(chooseCity[0] + "", chooseCity[1] + "", chooseCity[2] + "")));
			put("userId", userId + "");
			put("msgId", lastMsgId + "");
		}
	}

}
