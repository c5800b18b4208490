/*
 * Holds one location fix: coordinates, fix time, and the resolved province, city, district and
 * full address. There are no setters, so only code in this package fills the fields.
 */
package cn.wl01.extra.baidu.lbs;

/**
 * 定位结果
 */
public class LocationInfo {
	double longitude;
	double latitude;
	String locationTime;
	String province;
	String city;
	String district;
	String addrStr;

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocationTime() {
		return locationTime;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
