/*
 * Carries one candidate vehicle and its driver for an order, with its price split into freight,
 * invoice, receipt and insurance charges, some counters and a payment mode. getDescriptions turns
 * the price fields into the multi-line confirmation text shown before the vehicle is chosen.
 * getAmount exposes the total as formatted text. Most other members are plain accessors, and the
 * class is Serializable so it can be passed whole.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

import java.io.Serializable;

public class OrderChooseVhc implements Serializable{
	private int  order_id ;
	private String distance;
	private String drv_id;
	private String guid;
	private long id;
	/**
	 * Total price. It has no setter here. It is read as formatted text through getAmount and
	 * appears as the 合计 line in getDescriptions.
	 */
	private double amount;
	private String driver_name;
	private String plate;
	private String lengBoa;
	private  double insurance_charge;
    private  double invoice_charge;
    private  double receipt_charge;
    private int mode; //	支付方式
    private int fetishNub ; //常发单运单数
    private int coopNub;  //是否合作其他数
    private int level;    //运满分星数
    private int vhc_id;
    private int	dealNub; //交易运单数
    private boolean is_invoice; //是否可以开发票
	
	
	/**
	 * Lines are separated by \r\n, with a blank line after the intro, after the plate and after
	 * the insurance line. The freight line is computed by StringUtils.sub from amount and the
	 * three fees, while the total line shows amount itself. A null plate is printed as the text
	 * null by string concatenation.
	 */
	public String getDescriptions() {
		   String strTxt = "确定后即表示本运单进入运输服务环节，请您确认以下信息\r\n\r\n";
		   strTxt += "选定车辆：" +plate +"\r\n\r\n";
		   strTxt += "运输费：" +StringUtils.getDoubleText(StringUtils.sub(amount, invoice_charge, receipt_charge, insurance_charge))+"元\r\n";
		   strTxt += "发票费：" +StringUtils.getDoubleText(invoice_charge)+"元\r\n";
		   strTxt += "回单费：" +StringUtils.getDoubleText(receipt_charge)+"元\r\n";
		   strTxt += "保险费：" +StringUtils.getDoubleText(insurance_charge)+"元\r\n\r\n";
		   strTxt += "合计：" +StringUtils.getDoubleText(amount)+"元\r\n";
		return strTxt;
	}
	
	
	public String getDrv_id() {
		return drv_id;
	}
	public void setDrv_id(String drv_id) {
		this.drv_id = drv_id;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * Package-private, unlike the other fields, so code in the same package can reach it without
	 * the accessors.
	 */
	String mobile;

	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public String getDriver_name() {
		return driver_name;
	}


	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}


	public String getPlate() {
		return plate;
	}


	public void setPlate(String plate) {
		this.plate = plate;
	}


	public String getLengBoa() {
		return lengBoa;
	}


	public void setLengBoa(String lengBoa) {
		this.lengBoa = lengBoa;
	}


	public int getOrder_id() {
		return order_id;
	}


	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}


	/**
	 * Starts at 1 and is independent of mode; setMode does not change it.
	 */
	private int mode_value =1;	

	public int getMode_value() {
		return mode_value;
	}


	public void setMode_value(int mode_value) {
		this.mode_value = mode_value;
	}


	public int getMode() {
		return mode;
	}


	public void setMode(int mode) {
		this.mode = mode;
	}


	public int getVhc_id() {
		return vhc_id;
	}


	public void setVhc_id(int vhc_id) {
		this.vhc_id = vhc_id;
	}


	public int getFetishNub() {
		return fetishNub;
	}


	public void setFetishNub(int fetishNub) {
		this.fetishNub = fetishNub;
	}

    public String getAmount() {
		return StringUtils.getDoubleText(amount);
	}


	public String getGuid() {
		return guid;
	}


	public void setGuid(String guid) {
		this.guid = guid;
	}


	public String getDistance() {
		return distance;
	}


	public void setDistance(String distance) {
		this.distance = distance;
	}  

	public int getCoopNub() {
		return coopNub;
	}


	public void setCoopNub(int coopNub) {
		this.coopNub = coopNub;
	}


	public int getLevel() {
		return level;
	}


	public void setLevel(int level) {
		this.level = level;
	}


	public boolean isIs_invoice() {
		return is_invoice;
	}


	public void setIs_invoice(boolean is_invoice) {
		this.is_invoice = is_invoice;
	}


	public int getDealNub() {
		return dealNub;
	}


	public void setDealNub(int dealNub) {
		this.dealNub = dealNub;
	}


 
}
