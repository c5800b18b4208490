/*
 * Builds a vehicle-location report for vhcLocService.addVhcLoc: the constructor sets the vehicle
 * id and regId, then either setLocation copies a LocationInfo fix or setXY supplies raw latitude,
 * longitude and time strings.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.extra.baidu.lbs.LocationInfo;
import cn.wl01.goods.base.http.Request;

public class AddVhcLocRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "vhcLocService.addVhcLoc";
	}

	public AddVhcLocRequest(int vhcId, String regId) {
		super();
		put("vhcId", vhcId);
		put("regId", regId);
	}

	public void setLocation(LocationInfo location) {
		put("lng", location.getLongitude());
		put("lat", location.getLatitude());
		put("time", location.getLocationTime());
		put("province", location.getProvince());
		put("city", location.getCity());
		// The location's district goes out under the key area, not district.
		put("area", location.getDistrict());
		put("address", location.getAddrStr());
	}

	public void setXY(String latitude, String longitude, String time) {
		put("lat", latitude);
		put("lng", longitude);
		put("time", time);
	}

}
