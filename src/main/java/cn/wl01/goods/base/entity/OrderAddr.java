/*
 * Serializable, read-only waybill address. type is a boxed Integer, so an absent value stays null
 * instead of defaulting to 0, which would read as a receiving address.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 运单地址，type：1 发货地，0 收货地
 */
public class OrderAddr implements Serializable {
	Integer type;
	String addrName;
	String province;
	String city;
	String district;
	String address;

	public Integer getType() {
		return type;
	}

	public String getAddrName() {
		return addrName;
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

	public String getAddress() {
		return address;
	}
}
