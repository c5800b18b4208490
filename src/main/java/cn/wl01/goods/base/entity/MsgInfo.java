/*
 * Message record with both a local id and a server msgId. Setters exist only for id, code, msgId
 * and status; title, message and createTime have no setters and are filled in this package.
 */
package cn.wl01.goods.base.entity;

/**
 * 消息
 */
public class MsgInfo {
	long id;
	long msgId;
	String code;
	String title;
	String message;
	String createTime;
	int status;

	public String getCode() {
		return code;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMessage() {
		return message;
	}

	public long getMsgId() {
		return msgId;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
