/*
 * Read-acknowledgement result carrying a code and the related ordId; only code can be set.
 */
package cn.wl01.goods.base.entity;

/**
 * 消息已读返回
 */
public class MsgRead {
	String code;
	long ordId;

	public String getCode() {
		return code;
	}

	public long getOrdId() {
		return ordId;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
