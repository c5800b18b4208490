/*
 * Read-only push payload naming the message (id, msgId, code), a speech string, and the target
 * user's id and name.
 */
package cn.wl01.goods.base.entity;

/**
 * 推送附加参数
 */
public class PushInfo {
	long id;
	String code;
	long msgId;
	String speech;
	int userId;
	String userName;

	public long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getSpeech() {
		return speech;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
