/*
 * Checks an SMS code: returns FORMAT when StringUtils.isNumber(smsCode, 4) rejects it, and OK
 * otherwise.
 */
package cn.wl01.goods.base.engine;

import cn.wl01.goods.cm.util.StringUtils;

/**
 * 短信验证码相关校验
 */
public class SmsCodeCheck implements Check {
    /**
     * 验证码校验
     */
    public static int check(String smsCode) {
        if (!StringUtils.isNumber(smsCode, 4)) {
            return FORMAT;
        }
        return OK;
    }
}
