/*
 * Searches vehicles by plate number within a chosen region, paged by the last message id.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.entity.AddressInfo;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

public class GetCarWithCardNoRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppOrderService.getVhcListByPlate";
	}

	public GetCarWithCardNoRequest(String[] chooseCity, String plateNum, long lastMsgId) {
		// chooseCity must hold at least three entries; each is joined with "" so a null entry
		// becomes the text null, and the three are wrapped in AddressInfo and sent as one JSON
		// string.
		put("address", GsonUtils.createGsonString(new AddressInfo(chooseCity[0] + "", chooseCity[1] + "", chooseCity[2] + "")));
		put("plate", plateNum);
		// msgId goes out as a decimal string, e.g. 120L becomes "120".
		put("msgId", lastMsgId + "");
	}
}
