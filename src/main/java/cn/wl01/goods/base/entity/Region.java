/*
 * Serializable region with a string id and a name; after construction only the id can be changed.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 地区（id、名称）
 */
public class Region implements Serializable {
	String id;
	String name;

	public Region() {
	}

	public Region(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
