/*
 * Groups everything shown for one order's detail: the OrderD header, the vehicle, the rating, and
 * lists of goods, addresses and vehicle models, plus an AbPay amount. The helper methods read
 * these parts and return display-ready text or filtered lists. They fall back to 0 or 无 when the
 * order is missing.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.util.ArrayList;

public class OrderDetail {

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing OrderDetail; its amount is
	 * read only as formatted text.
	 */
	public class AbPay{
		protected double amount;
		public int status;
		public String getAmount() {
			return StringUtils.getDoubleText(amount);
		}
	}
  public AbPay abPay;

	
	private OrderD order;
	private OrderVhc vhc;
	// 评价
	private OrderRate rate;
	//货物信息
	private java.util.List<OrderGood> good =new ArrayList<OrderGood>();
	
	private java.util.List<OrderDetailAddr> addr = new ArrayList<OrderDetailAddr>();
	
	private java.util.List<OrderVhcModel> vhcModel = new ArrayList<OrderVhcModel>();
	
	public OrderVhc getVhc() {
		return vhc;
	}
	public void setVhc(OrderVhc vhc) {
		this.vhc = vhc;
	}


	public OrderD getOrder() {
		return order;
	}
	public void setOrder(OrderD order) {
		this.order = order;
	}


	public OrderRate getRate() {
		return rate;
	}
	public void setRate(OrderRate rate) {
		this.rate = rate;
	}
	public java.util.List<OrderGood> getGood() {
		return good;
	}
	public void setGood(java.util.List<OrderGood> good) {
		this.good = good;
	}
	public java.util.List<OrderDetailAddr> getAddr() {
		return addr;
	}
	public void setAddr(java.util.List<OrderDetailAddr> addr) {
		this.addr = addr;
	}
	/**
	 * Builds a new list of the addresses whose type equals the argument; the stored list is left
	 * as is.
	 */
	public java.util.List<OrderDetailAddr> getOrderAddr(int type){
		java.util.List<OrderDetailAddr> result = new ArrayList<OrderDetailAddr>();
		for(OrderDetailAddr or : addr){
			if(or.getType().intValue() == type){
				result.add(or);
			}
		}
		return result;
	}
	
	public String getAllMainCharge(){
		double result = 0;
		if(order!=null){
			result +=order.allCharge;
		}
		return StringUtils.getDoubleText(result);		
	}
	public String GetRemark(){
		if(order!=null && !StringUtils.isNull(order.remark)){
			return  order.remark;
		}
		return "无";
	}
	
	/**
	 * Joins each model as length，bName, putting four spaces between entries but none after the
	 * last; an empty list yields empty text.
	 */
	public String getVhcModelDes() {
		String  des = "";
		if(vhcModel.size()>0)
		{
			for (int i = 0; i < vhcModel.size(); i++) {
				if(i==(vhcModel.size()-1))
				{
					 des = des+vhcModel.get(i).getLength()+"，"+vhcModel.get(i).getbName();
				}else
				{
					 des = des+vhcModel.get(i).getLength()+"，"+vhcModel.get(i).getbName()+"    ";
				}
				
			}
			return des;
		}
		return des;
		
	}
	
	
}
