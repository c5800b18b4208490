/*
 * Serializable, read-only vehicle position holding the GPS time and the address, both as text.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 车辆位置
 */
public class OrderVhcLoc implements Serializable {
	String gpsTime;
	String address;

	public String getGpsTime() {
		return gpsTime;
	}

	public String getAddress() {
		return address;
	}
}
