/*
 * Serializable, fully mutable publishing address. It holds contact details, province, city and
 * district as Region objects, a free-text address and a wait time. type is boxed so it may be
 * null, and waitTime is stored as BigDecimal but read back as Double.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发布地址，type：1 发货地，0 收货地
 */
public class TdAddr implements Serializable {
	/**
	 * Has no setter, so it can only be given through the full constructor.
	 */
	long version;
	long id;
	String name;
	Integer type;
	String linkMan;
	String tel;
	String mobile;
	Region province;
	Region city;
	Region district;
	String address;
	/** 等待时间（小时） */
	BigDecimal waitTime;
	boolean is_spread;

	public TdAddr() {
	}

	/**
	 * Sets only the type (1 for sending, 0 for receiving); every other field stays null, zero or
	 * false.
	 */
	public TdAddr(int type) {
		this.type = type;
	}

	/**
	 * The arguments take id before version, the reverse of the field order. is_spread is not among
	 * them and stays false.
	 */
	public TdAddr(long id, long version, String name, Integer type, String linkMan, String tel, String mobile,
			Region province, Region city, Region district, String address, BigDecimal waitTime) {
		this.id = id;
		this.version = version;
		this.name = name;
		this.type = type;
		this.linkMan = linkMan;
		this.tel = tel;
		this.mobile = mobile;
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
		this.waitTime = waitTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Region getProvince() {
		return province;
	}

	public void setProvince(Region province) {
		this.province = province;
	}

	public Region getCity() {
		return city;
	}

	public void setCity(Region city) {
		this.city = city;
	}

	public Region getDistrict() {
		return district;
	}

	public void setDistrict(Region district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** 返回 Double，供调用处累加小时数 */
	public Double getWaitTime() {
		// Null stays null instead of becoming 0, so callers must check before unboxing; for
		// example, 1.5 hours reads back as 1.5.
		return waitTime == null ? null : waitTime.doubleValue();
	}

	public void setWaitTime(BigDecimal waitTime) {
		this.waitTime = waitTime;
	}

	/**
	 * The accessors are named IsSpread, while the field keeps its underscore name is_spread.
	 */
	public boolean getIsSpread() {
		return is_spread;
	}

	public void setIsSpread(boolean isSpread) {
		this.is_spread = isSpread;
	}
}
