/*
 * Serializable dictionary entry with id, name, code and remark, all changeable through setters.
 * Name and code start as empty text while remark starts as null, so only remark needs a null check
 * before use.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 字典项
 */
public class Dict implements Serializable {
	int id;
	// 空串而非 null：选择要求页把未选的空字典存起来再读回，按名称拆分、按编码比较
	String name = "";
	String code = "";
	String remark;

	public Dict() {
	}

	public Dict(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getRemark() {
		return remark;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
