/*
 * Mutable address holder with setters only. The three-argument constructor fills the region names
 * and leaves addr null until setAddr is called.
 */
package cn.wl01.goods.base.entity;

/**
 * 地址（省、市、区、详细地址）
 */
public class AddressInfo {
	String province;
	String city;
	String district;
	String addr;

	public AddressInfo() {
	}

	public AddressInfo(String province, String city, String district) {
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
}
