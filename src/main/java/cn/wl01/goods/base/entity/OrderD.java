/*
 * Holds the header of an order for display: times, people and status as public strings, and
 * charges as protected doubles that are read only as formatted text. The getters pass every
 * charge, and the volume, weight and goods-value strings, through StringUtils.getDoubleText.
 * getMainCharge folds the distance and waiting surcharges into the base fare, and getStatusName
 * maps the raw status to a label.
 */
package cn.wl01.goods.base.entity;

import cn.wl01.goods.cm.util.StringUtils;

public class OrderD {
   public Integer id;
   public String pubTime;
   public String pubType ;  //1:公开(公开单) 	0:私有(指定车辆)
   public String no;         //单号
   public String pubishDay; //发布日期
   public String deliDate;   //提货日期
   public String deliStartTime;
   public String deliEndTime;
   public String arriDate;   
   public String arriTime;
   public String waitTime;   //候货时长
   public String user;       //发布人
   public String payType;    //付款方式 0:提付    1:现付
   protected double mainCharge;  //基本运费
   protected double overDisCharge;//超出部分距离 
   protected double overTimeCharge;//候货费用
   protected double receiptCharge; //	回单费	
   protected double invoiceCharge; //	开发票费用	
   protected double insuranceCharge;	//保险费		
   protected String status;     		//订单状态
   public Integer statusValue;     
   public boolean is_receipt;	//是否可以有回单
   public boolean is_invoice;        //是否可以开发票
   public String invoiceCmpName;     //开发票公司名称
   public String recCmpName;     //接单公司名称
   public String amt;
   public String mileage; //公里数
   public String overMileage; //超出的公里数
   
   
	protected String volume;
	protected String weight;
	protected String goodsValue;
	public String remark;
	public String insuranceType;
   
	public String getAllCharge() {
		return StringUtils.getDoubleText(allCharge);
	}
	public String getMainCharge() {
		// Sums the three parts before formatting, e.g. 500 + 30 + 20 gives the text for 550. The
		// separate surcharges stay available through their own getters.
		double charALL = mainCharge+overDisCharge+overTimeCharge;
		return StringUtils.getDoubleText(charALL);
	}
	public String getOverDisCharge() {
		return StringUtils.getDoubleText(overDisCharge);
	}
	public String getOverTimeCharge() {
		return StringUtils.getDoubleText(overTimeCharge);
	}
	public String getReceiptCharge() {
		return StringUtils.getDoubleText(receiptCharge);
	}
	public String getInvoiceCharge() {
		return StringUtils.getDoubleText(invoiceCharge);
	}
	public String getInsuranceCharge() {
		return StringUtils.getDoubleText(insuranceCharge);
	}
	public String getVolume() {
		return StringUtils.getDoubleText(volume);
	}
	public String getWeight() {
		return StringUtils.getDoubleText(weight);
	}
	public String getGoodsValue() {
		return StringUtils.getDoubleText(goodsValue);
	}
	/**
	 * Has no setter; OrderDetail.getAllMainCharge reads it directly through package access.
	 */
	protected double allCharge;
	   
	   
	   public String getStatusName() {

		   // The 货主 check runs first, so it wins even when statusValue is 30; any other status
		   // passes through unchanged.
		   if(!StringUtils.isEmpty(status) && status.contains("货主")){
			   return "发货人取消";
		   }
		   else  if (statusValue==30) {
			   return "结算";
		   }
		   else{
			   return status;
		   }
		   
	   }

	
}
