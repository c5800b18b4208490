/*
 * Read-only home-page group of waybills: the status codes it covers, a count, and two sub-group
 * lists, item and allItem.
 */
package cn.wl01.goods.base.entity;

import java.util.List;

/**
 * 首页运单分组
 */
public class TdIndexOrder {
	List<Integer> status;
	int amt;
	List<TdIndexOrderItem> item;
	List<TdIndexOrderItem> allItem;

	public List<Integer> getStatus() {
		return status;
	}

	public int getAmt() {
		return amt;
	}

	public List<TdIndexOrderItem> getItem() {
		return item;
	}

	public List<TdIndexOrderItem> getAllItem() {
		return allItem;
	}
}
