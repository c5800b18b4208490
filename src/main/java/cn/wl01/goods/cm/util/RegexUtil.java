/*
 * Pattern.matches compiles regex on every call and requires the whole input to match; null input
 * returns false.
 */
package cn.wl01.goods.cm.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

	/** 整个 input 匹配 regex 时返回 true */
	public static boolean Validate(String regex, String input) {
		return input != null && Pattern.matches(regex, input);
	}
}
