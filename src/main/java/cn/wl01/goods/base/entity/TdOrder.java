/*
 * Waybill draft for publishing, built from status, type, mode and remark. id is a boxed Long that
 * stays null until setId is called, and no stays null until setNo is called.
 */
package cn.wl01.goods.base.entity;

/**
 * 发布运单
 */
public class TdOrder {
	Long id;
	String no;
	int status;
	Dict type;
	Dict mode;
	String remark;

	public TdOrder(int status, Dict type, Dict mode, String remark) {
		this.status = status;
		this.type = type;
		this.mode = mode;
		this.remark = remark;
	}

	public Dict getType() {
		return type;
	}

	public Dict getMode() {
		return mode;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
