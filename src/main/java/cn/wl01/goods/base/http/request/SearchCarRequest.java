/*
 * Searches for vehicles between two regions on behalf of a shipper, with optional weight, length
 * and vehicle-id filters.
 */
package cn.wl01.goods.base.http.request;

import android.text.TextUtils;

import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.cm.util.GsonUtils;

public class SearchCarRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppGuestService.searchCar";
	}

	public SearchCarRequest(String shpId, String vhc_id, int[] from_city, int[] to_city, String weight, String truckLenght) {
		// from_city and to_city each need at least three ints, and each is turned into text, e.g.
		// {11,1101,110101} gives "11","1101","110101". They are then wrapped in cityObject and
		// serialized to JSON.
		put("fromCity", GsonUtils.createGsonString(new cityObject(from_city[0] + "", from_city[1] + "", from_city[2] + "")));
		put("toCity", GsonUtils.createGsonString(new cityObject(to_city[0] + "", to_city[1] + "", to_city[2] + "")));
		// Each optional filter is put only when non-empty, so null or "" leaves its key out; shpId
		// is sent every time.
		if (!TextUtils.isEmpty(weight))
			put("weight", weight);
		if (!TextUtils.isEmpty(truckLenght))
			put("length", truckLenght);
		if (!TextUtils.isEmpty(vhc_id))
			put("vhc_id", vhc_id);
		put("shpId", shpId);
	}

	/**
	 * Gson writes the three fields by name, giving the JSON keys province, city and district; only
	 * that reflection reads them, hence the suppressed unused warning.
	 */
	private class cityObject {
		@SuppressWarnings("unused")
		String province, city, district;

		cityObject(String p, String c, String d) {
			province = p;
			city = c;
			district = d;
		}
	}
}
