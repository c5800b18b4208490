/*
 * Serializable base with a long id. getString lets subclasses turn server nulls and the literal
 * text null into empty text.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 带 id 的实体基类
 */
public abstract class AEntity implements Serializable {
	long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * null 或 "null" 返回 ""
	 */
	public String getString(String value) {
		return value == null || "null".equals(value) ? "" : value;
	}
}
