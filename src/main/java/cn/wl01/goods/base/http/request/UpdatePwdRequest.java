/*
 * Changes a user's password by sending userId with the old and new passwords, unchanged, to
 * ShipperAppUserService.updatePwd.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

/**
 * 修改用户密码
 */
public class UpdatePwdRequest extends Request {

	@Override
	public String getMethodIdentifier() {
		return "ShipperAppUserService.updatePwd";
	}

	public UpdatePwdRequest(String userId, String oldPassword, String newPassword) {
		put("userId", userId);
		put("oldPassword", oldPassword);
		put("newPassword", newPassword);
	}

}
