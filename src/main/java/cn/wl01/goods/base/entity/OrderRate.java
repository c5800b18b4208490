/*
 * Holds an order's insurance, receipt and invoice values as doubles that are set raw and read back
 * only as text formatted by StringUtils.getDoubleText. The class is Serializable so it can be
 * passed whole.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.io.Serializable;

public class OrderRate implements Serializable {
	//订单的保险率
	private double orderInsurance;
	public String getOrderInsurance() {
		return StringUtils.getDoubleText(orderInsurance);
	}

	public void setOrderInsurance(double orderInsurance) {
		this.orderInsurance = orderInsurance;
	}

	//订单回单费率
	private double orderReceipt;
	public String getOrderReceipt() {
		return StringUtils.getDoubleText(orderReceipt);
	}
	public void setOrderReceipt(double orderReceipt) {
		this.orderReceipt = orderReceipt;
	}
	//订单发票费
	private double orderInvoiceRate;
	public String getOrderInvoiceRate() {
		return StringUtils.getDoubleText(orderInvoiceRate);
	}
	public void setOrderInvoiceRate(double orderInvoiceRate) {
		this.orderInvoiceRate = orderInvoiceRate;
	}

}
