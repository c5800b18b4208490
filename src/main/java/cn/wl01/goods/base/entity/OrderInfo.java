/*
 * Bundles an order's full state for screens: quote, addresses, goods, vehicle, order, rights,
 * attachments and a vehicle location. Every part except vhcLoc starts as an empty object or list,
 * so its getter returns a non-null value until a setter replaces it. getOrderAddr and getWaitAttrs
 * return new filtered lists and leave the stored lists unchanged. The class is Serializable so it
 * can be passed whole.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable{

	public OrderVhcLoc getVhcLoc() {
		return vhcLoc;
	}
	public void setVhcLoc(OrderVhcLoc vhcLoc) {
		this.vhcLoc = vhcLoc;
	}
	
	/**
	 * Unlike the other parts it has no initial object, so getVhcLoc returns null until setVhcLoc
	 * is called.
	 */
	private OrderVhcLoc vhcLoc;
	//报价
	private  OrderQuote quote = new OrderQuote();

	public OrderQuote getQuote() {
		return quote;
	}
	public void setQuote(OrderQuote quote) {
		this.quote = quote;
	}
	//站点信息
	private java.util.List<OrderAddr> addr = new ArrayList<OrderAddr>();
	public java.util.List<OrderAddr> getAddr() {
		return addr;
	}
	public void setAddr(java.util.List<OrderAddr> addr) {
		this.addr = addr;
	}
	//货物信息
	private OrderGood good =new OrderGood();
	public OrderGood getGood() {
		return good;
	}
	public void setGood(OrderGood good) {
		this.good = good;
	}
	//车辆信息
	private OrderVhc vhc =new OrderVhc();
	public OrderVhc getVhc() {
		return vhc;
	}
	public void setVhc(OrderVhc vhc) {
		this.vhc = vhc;
	}
	//订单信息
	private Order order =new Order();
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
	//有效期剩余时间，运满分，驳回时数据，是否可以签收
	private OrderRight right = new OrderRight();
	public OrderRight getRight() {
		return right;
	}
	public void setRight(OrderRight right) {
		this.right = right;
	}
	//未确认的附件数据
	private java.util.List<OrderAttament> attaments = new ArrayList<OrderAttament>();
	public java.util.List<OrderAttament> getAttaments() {
		return attaments;
	}
	public void setAttaments(java.util.List<OrderAttament> attaments) {
		this.attaments = attaments;
	}
	/**
	 * 获取装卸货地点
	 */
	public java.util.List<OrderAddr> getOrderAddr(int type){
		java.util.List<OrderAddr> result = new ArrayList<OrderAddr>();
		for(OrderAddr or : addr){
			if(or.getType().intValue() == type){
				result.add(or);
			}
		}
		return result;
	}
	
	/**
	 * 获取待确认的附件
	 */
	public java.util.List<OrderAttament> getWaitAttrs(){
		java.util.List<OrderAttament> result = new ArrayList<OrderAttament>();
		for(OrderAttament att : attaments){
			// Only attachments with status 0 are kept; any other status is skipped.
			if(att.getStatus()==  0){
				result.add(att);
			}
		}		
		return result;		
	}
	
}
