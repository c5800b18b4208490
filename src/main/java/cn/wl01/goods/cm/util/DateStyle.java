/*
 * SimpleDateFormat patterns, which DateUtil.StringToDate tries in declaration order.
 */
package cn.wl01.goods.cm.util;

/**
 * 日期格式
 */
public enum DateStyle {
	YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
	YYYY_MM_DD("yyyy-MM-dd");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
