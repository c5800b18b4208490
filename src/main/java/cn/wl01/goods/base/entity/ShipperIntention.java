/*
 * Shipper application built in one constructor call, with no getters or setters. Company type and
 * region reuse Dict and Region, and money and size figures are BigDecimal so the amounts stay
 * exact. No argument is checked, so any of them may be null.
 */
package cn.wl01.goods.base.entity;

import java.math.BigDecimal;

/**
 * 发货人意向申请
 */
public class ShipperIntention {
	String name;
	String contactName;
	String contactMobile;
	String address;
	Dict companyType;
	Region region;
	String telephone;
	BigDecimal regCapital;
	BigDecimal annualTurnover;
	BigDecimal logisticsCost;
	BigDecimal enterpriseScale;
	String remark;

	public ShipperIntention(String name, String contactName, String contactMobile, String address,
			Dict companyType, Region region, String telephone, BigDecimal regCapital,
			BigDecimal annualTurnover, BigDecimal logisticsCost, BigDecimal enterpriseScale, String remark) {
		this.name = name;
		this.contactName = contactName;
		this.contactMobile = contactMobile;
		this.address = address;
		this.companyType = companyType;
		this.region = region;
		this.telephone = telephone;
		this.regCapital = regCapital;
		this.annualTurnover = annualTurnover;
		this.logisticsCost = logisticsCost;
		this.enterpriseScale = enterpriseScale;
		this.remark = remark;
	}
}
