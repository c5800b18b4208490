/*
 * Serializable, read-only attachment reference: a numeric id, a file guid and a status code.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 运单附件（回单）
 */
public class OrderAttament implements Serializable {
	long id;
	String guid;
	int status;

	public long getId() {
		return id;
	}

	public String getGuid() {
		return guid;
	}

	public int getStatus() {
		return status;
	}
}
