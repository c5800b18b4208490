/*
 * Four public string fields describing the next bid; no logic.
 */
package cn.wl01.goods.base.entity;

public class OrderNextOffer {
   public String currentCharge;
   public String orderOfferMin;
   public String orderAddRate;//下一次加价的比例
   public String orderAddNum;
}
