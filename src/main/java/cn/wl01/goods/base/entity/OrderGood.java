/*
 * Serializable, read-only goods line of a waybill; type, packaging and status are kept as display
 * text.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 运单货物
 */
public class OrderGood implements Serializable {
	String name;
	String type;
	String pack;
	String statusName;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPack() {
		return pack;
	}

	public String getStatusName() {
		return statusName;
	}
}
