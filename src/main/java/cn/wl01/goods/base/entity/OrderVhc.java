/*
 * Holds the vehicle and driver of an order as strings: plate, driver name, id and mobile,
 * category, capacity, length and board. Only getLeng adds behavior; every other member stores and
 * returns values unchanged. It is Serializable so it can travel inside OrderInfo.
 */
package cn.wl01.goods.base.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderVhc implements Serializable{

	private String plate;
	private String driverName;
	private String driverMobile;
    /**
     * Separate from driverMobile; each has its own accessors and neither fills the other.
     */
    private String mobile;
	private String vhcId;
	private String driverId;
	private String category;
	private String maxWight;
	private String maxVolume;
	private String length;
	private String board;
	/**
	 * Distinct from length: getLength returns its value as is, while getLeng substitutes a
	 * default.
	 */
	private String leng;
	public String getVhcId() {
		return vhcId;
	}
	public void setVhcId(String vhcId) {
		this.vhcId = vhcId;
	}
	public String getDriverMobile() {
		return driverMobile;
	}
	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}


	public String getDriverId() {
		return driverId;
	}
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getMaxWight() {
		return maxWight;
	}
	public void setMaxWight(String maxWight) {
		this.maxWight = maxWight;
	}
	public String getMaxVolume() {
		return maxVolume;
	}
	public void setMaxVolume(String maxVolume) {
		this.maxVolume = maxVolume;
	}
	public String getBoard() {
		return board;
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public String getLeng() {
		// Android's TextUtils.isEmpty treats null and empty alike, so either one gives "0" and
		// callers always get text.
		return TextUtils.isEmpty(leng)?"0":leng;
	}
	public void setLeng(String leng) {
		this.leng = leng;
	}
	
	
}
