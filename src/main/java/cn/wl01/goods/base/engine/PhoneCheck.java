package cn.wl01.goods.base.engine;

import android.text.TextUtils;

import cn.wl01.goods.cm.util.RegexUtil;

public class PhoneCheck implements Check {

	/**
	 * 验证手机号是否合法
	 * 
	 * @param phone
	 * @return 0 合法，1 为空，2 格式错误
	 */
	public static int check(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return EMPTY;
		}
		// Eleven digits: 1, then 3 to 9, then 9 digits, e.g. 138 plus 8 digits.
		boolean isPhone = RegexUtil.Validate("^1[3-9]\\d{9}$", phone);
		if (!isPhone) {
			return FORMAT;
		}
		return OK;
	}
	
	/**
	 * 验证固定电话是否合法
	 * 
	 * @param tel
	 * @return 0 合法，1 为空，2 格式错误
	 */
	public static int checkTel(String tel) {
		if (TextUtils.isEmpty(tel)) {
			return EMPTY;
		}
		// Needs a dash and allows an optional leading 0, e.g. "010-12345678" matches.
		boolean isTel = RegexUtil.Validate("^0?([1-9]\\d-\\d{6,8}|[3-9][13579]\\d-\\d{6,7}|[3-9][24680]\\d{2}-\\d{6})$", tel);
		if (!isTel) {
			return FORMAT;
		}
		return OK;
	}
	
}
