/*
 * Holds the permission and state flags of one order, each as an int rather than a boolean, plus
 * remianTime. Every member is a plain getter or setter, so callers compare the ints themselves.
 * The class does not define which values count as set.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class OrderRight implements Serializable {
	public int getIsAbnormal() {
		return isAbnormal;
	}
	public void setIsAbnormal(int isAbnormal) {
		this.isAbnormal = isAbnormal;
	}
	//是否可以签收
	private int isAbnormal;
	//是否有产生运费
	private int isPaied;

	public int getIsPaied() {
		return isPaied;
	}
	public void setIsPaied(int isPaied) {
		this.isPaied = isPaied;
	}
	public int getIsKpi() {
		return isKpi;
	}
	public void setIsKpi(int isKpi) {
		this.isKpi = isKpi;
	}
	public int getIsPhyConfirm() {
		return isPhyConfirm;
	}
	public void setIsPhyConfirm(int isPhyConfirm) {
		this.isPhyConfirm = isPhyConfirm;
	}
	public int getRemianTime() {
		return remianTime;
	}
	public void setRemianTime(int remianTime) {
		this.remianTime = remianTime;
	}
	//是否可以满分评价
	private int isKpi;
	//是否需求确认
	private int isPhyConfirm;
	//剩余时间
	private int remianTime;
	//是否可以變更運費
	private int isChg;		
	private int isSeleVhc;

	public int getIsSeleVhc() {
		return isSeleVhc;
	}
	public void setIsSeleVhc(int isSeleVhc) {
		this.isSeleVhc = isSeleVhc;
	}
	public int getIsChg() {
		return isChg;
	}
	public void setIsChg(int isChg) {
		this.isChg = isChg;
	}
	
	private int isConfAtt;	//是否可以確認附件
	public int getIsConfAtt() {
		return isConfAtt;
	}
	public void setIsConfAtt(int isConfAtt) {
		this.isConfAtt = isConfAtt;
	}
	private int  isTdOffer;	//是否竞标
	public int getIsTdOffer() {
		return isTdOffer;
	}
	public void setIsTdOffer(int isTdOffer) {
		this.isTdOffer = isTdOffer;
	}
}
