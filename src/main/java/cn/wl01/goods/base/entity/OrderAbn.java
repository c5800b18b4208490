/*
 * Serializable, read-only record of a waybill exception. Type, mode and status each come as a
 * number plus a display name, price stays as text, and cancel, modify and server are flags read
 * through isX getters. Unlike the other entities, id is a String, and the field names keep
 * underscores that the getters repeat, as in getDriver_id.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 运单异常
 */
public class OrderAbn implements Serializable {
	String id;
	int driver_id;
	int type;
	String type_name;
	int mode;
	String mode_name;
	String price;
	String remark;
	String reason;
	int status;
	String status_name;
	boolean cancel;
	boolean modify;
	boolean server;

	public String getId() {
		return id;
	}

	public int getDriver_id() {
		return driver_id;
	}

	public int getType() {
		return type;
	}

	public String getType_name() {
		return type_name;
	}

	public int getMode() {
		return mode;
	}

	public String getMode_name() {
		return mode_name;
	}

	public String getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	public String getReason() {
		return reason;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public boolean isCancel() {
		return cancel;
	}

	public boolean isModify() {
		return modify;
	}

	public boolean isServer() {
		return server;
	}
}
