/*
 * Serializable base for region levels holding an int id and a name, which are set only by the
 * two-argument constructor or by code in this package.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 地区基类：省、市、区
 */
public abstract class AbsProvince implements Serializable {
	int id;
	String name;

	public AbsProvince() {
	}

	public AbsProvince(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
