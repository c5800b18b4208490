/*
 * Serializable logged-in user: user id, name and mobile, plus the shipper the user belongs to.
 * Only name and mobile have setters, so the id and shipper fields stay as first filled.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserInfo implements Serializable {
	int userId;
	String userName;
	String userMobile;
	long shipperId;
	String shipperName;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public long getShipperId() {
		return shipperId;
	}

	public String getShipperName() {
		return shipperName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
}
