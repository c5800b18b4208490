/*
 * Read-only waybill event with a name, a remark and a creation time, all kept as text.
 */
package cn.wl01.goods.base.entity;

/**
 * 运单事件
 */
public class OrderEvent {
	String name;
	String remark;
	String creat_time;

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreat_time() {
		return creat_time;
	}
}
