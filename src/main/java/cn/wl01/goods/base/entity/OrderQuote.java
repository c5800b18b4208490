/*
 * Holds the price summary of an order's quotes. The three amounts are set as doubles but read back
 * only as text from StringUtils.getDoubleText, so callers cannot get the raw number from this
 * class. qSum and qVai are plain ints.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.io.Serializable;

public class  OrderQuote implements Serializable{
	
	//总运费
	private double allCharge ;
	public String getAllCharge() {
		return StringUtils.getDoubleText(allCharge);
	}
	public void setAllCharge(double allCharge) {
		this.allCharge = allCharge;
	}
	//最低车辆运费
	private double minCost;
	public String getMinCost() {
		return StringUtils.getDoubleText(minCost);
	}
	public void setMinCost(double minCost) {
		this.minCost = minCost;
	}
	//最低车辆运费
	private double minVaiCost;
	public String getMinVaiCost() {
		return StringUtils.getDoubleText(minVaiCost);
	}
	public void setMinVaiCost(double minVaiCost) {
		this.minVaiCost = minVaiCost;
	}
	//所有车辆数
	private int qSum;          
  //貌似是变化的车辆数
	private int qVai;          
	public int getqVai() {
		return qVai;
	}
	public void setqVai(int qVai) {
		this.qVai = qVai;
	}
	public int getqSum() {
		return qSum;
	}
	public void setqSum(int qSum) {
		this.qSum = qSum;
	}
    
	


}
