/*
 * Read-only sub-group with a name, a count and the status codes it covers.
 */
package cn.wl01.goods.base.entity;

import java.util.List;

/**
 * 首页运单分组子项
 */
public class TdIndexOrderItem {
	String name;
	int amt;
	List<Integer> status;

	public String getName() {
		return name;
	}

	public int getAmt() {
		return amt;
	}

	public List<Integer> getStatus() {
		return status;
	}
}
