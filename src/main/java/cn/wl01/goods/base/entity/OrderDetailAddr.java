/*
 * Read-only contact and address entry for waybill details. type is a nullable Integer, and mobile
 * and tel are kept separately.
 */
package cn.wl01.goods.base.entity;

/**
 * 运单详情地址
 */
public class OrderDetailAddr {
	Integer type;
	String name;
	String linkman;
	String mobile;
	String tel;
	String addrName;

	public Integer getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTel() {
		return tel;
	}

	public String getAddrName() {
		return addrName;
	}
}
