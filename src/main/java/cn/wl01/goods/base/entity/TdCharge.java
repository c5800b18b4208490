/*
 * Pairs an insurance type Dict with a BigDecimal total charge, both read and replaced through
 * plain accessors.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TdCharge extends AEntity implements Serializable{

	Dict insuranceType;
	BigDecimal allCharge;
	/**
	 * This is the only constructor, so there is no no-argument form and both values must be given
	 * at creation, though either may be null.
	 */
	public TdCharge(Dict insuranceType,BigDecimal allCharge){
		this.insuranceType=insuranceType;
		this.allCharge=allCharge;
	}
	
	public Dict getInsuranceType() {
		return insuranceType;
	}
	public void setInsuranceType(Dict insuranceType) {
		this.insuranceType = insuranceType;
	}
	public BigDecimal getAllCharge() {
		return allCharge;
	}
	public void setAllCharge(BigDecimal allCharge) {
		this.allCharge = allCharge;
	}
	
	
	
}
