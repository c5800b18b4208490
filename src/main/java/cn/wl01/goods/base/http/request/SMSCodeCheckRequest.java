/*
 * Checks SMS codes in two flows. For registration, a mobile number and code go to
 * ShipperAppGuestService. For a phone change, ShipperAppUserService first checks the code sent to
 * the old number, then saves the new number together with its own code.
 */
package cn.wl01.goods.base.http.request;

import cn.wl01.goods.base.http.Request;

public class SMSCodeCheckRequest {
	/** 判断注册码请求对象 */
	public static class SMSCheckRegistRequest extends Request {
		@Override
		public String getMethodIdentifier() {
			return "ShipperAppGuestService.verifyCodeReg";
		}

		public SMSCheckRegistRequest(String mobile, String code) {
			put("mobile", mobile);
			put("code", code);
		}
	}

	/** 修改手机号校验原手机验证码请求 */
	public static class SMSCheckModPhoneOldRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppUserService.changeMobile_checkVerify";
		}

		public SMSCheckModPhoneOldRequest(String userId, String verify) {
			put("userId", userId);
			// The old-number code is sent under verify, but the save step below uses smsCode, so
			// the key differs per method.
			put("verify", verify);
		}

	}

	/** 修改手机号保存新手机号请求 */
	public static class SMSCheckModPhoneNewRequest extends Request {

		@Override
		public String getMethodIdentifier() {
			return "ShipperAppUserService.changeMobile_save";
		}

		/**
		 * The new number and its code are sent together with userId in one save call.
		 */
		public SMSCheckModPhoneNewRequest(String userId, String mobile, String smsCode) {
			put("userId", userId);
			put("mobile", mobile);
			put("smsCode", smsCode);
		}

	}
}
