/*
 * Serializable, read-only waybill summary. Weight and volume are kept as text, status is kept both
 * as a number and as its display name, and no field has a setter.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 运单
 */
public class Order implements Serializable {
	long id;
	String no;
	int status;
	String statusName;
	int type;
	String weight;
	String volume;
	String closeTime;

	public long getId() {
		return id;
	}

	public String getNo() {
		return no;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusName() {
		return statusName;
	}

	public int getType() {
		return type;
	}

	public String getWeight() {
		return weight;
	}

	public String getVolume() {
		return volume;
	}

	public String getCloseTime() {
		return closeTime;
	}
}
