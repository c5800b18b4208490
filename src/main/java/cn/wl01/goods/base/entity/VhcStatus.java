/*
 * Serializable holder of three integer status codes, for driver, vehicle and city, with plain
 * getters and setters; nothing here gives the codes values or meanings, so each starts at 0.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class VhcStatus implements Serializable{

	/**
	 * Fixed at 1, so serialized copies only match while this class keeps a compatible field set.
	 */
	private static final long serialVersionUID = 1L;
	private int driver_status;
	/**
	 * 车辆状态
	 */
	private int vhc_status;
    /**
     * 城市
     */
	private int city_status;
	public int getDriver_status() {
		return driver_status;
	}
	public void setDriver_status(int driver_status) {
		this.driver_status = driver_status;
	}
	public int getVhc_status() {
		return vhc_status;
	}
	public void setVhc_status(int vhc_status) {
		this.vhc_status = vhc_status;
	}
	public int getCity_status() {
		return city_status;
	}
	public void setCity_status(int city_status) {
		this.city_status = city_status;
	}
	


	
}
