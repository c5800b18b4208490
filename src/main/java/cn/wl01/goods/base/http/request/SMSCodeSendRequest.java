/*
 * Asks the server to send SMS codes: to a phone number for registration, to the user's current
 * number before a change, or to the new number being set. These sends pair with the checks in
 * SMSCodeCheckRequest.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

/**
 * 发送验证码请求
 */
public class SMSCodeSendRequest {

	/** 请求发送验证码对象 */
	public static class SMSSendRegistRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.sendCodeReg";
		}

		public SMSSendRegistRequest(String phoneNum) {
			put("mobile", phoneNum);
		}

	}

	/** 修改手机号发送验证码 */
	public static class SMSSendModPhoneOldRequest extends Request {

		/**
		 * Only userId is sent, with no phone number.
		 */
		public SMSSendModPhoneOldRequest(String userId) {
			put("userId", userId);
		}

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppUserService.changeMobile_sendVerify";
		}

	}

	/** 修改手机号发送验证码 */
	public static class SMSSendModPhoneNewRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppUserService.changeMobile_newVerify";
		}

		public SMSSendModPhoneNewRequest(String userId, String newPhoneNum) {
			put("userId", userId);
			// The new number goes under mobile, the same key the registration send uses.
			put("mobile", newPhoneNum);
		}

	}
}
