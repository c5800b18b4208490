/*
 * Read-only id and name pair for a company type; its fields are filled in this package.
 */
package cn.wl01.goods.base.entity;

/**
 * 企业类型
 */
public class CompanyType {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
