/*
 * Formats the current time and parses strings against the DateStyle patterns. getTodayZh uses that
 * parser to label times relative to today's midnight in the default time zone.
 */
package cn.wl01.goods.cm.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowTime() {
		return new SimpleDateFormat(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()).format(new Date());
	}

	/** 按 DateStyle 中的格式依次解析整个字符串，失败返回 null */
	public static Date StringToDate(String date) {
		if (date == null) {
			return null;
		}
		for (DateStyle style : DateStyle.values()) {
			SimpleDateFormat format = new SimpleDateFormat(style.getValue());
			// Strict parsing plus the full-length check: "2020-01-01 10:00" fails the seconds
			// pattern, is used up completely by the minutes pattern and is returned; any trailing
			// text makes every pattern fail.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = format.parse(date.trim(), pos);
			if (d != null && pos.getIndex() == date.trim().length()) {
				return d;
			}
		}
		return null;
	}

	/** 今天、昨天显示为“今天 HH:mm”“昨天 HH:mm”，其余原样返回 */
	public static String getTodayZh(String date) {
		Date d = StringToDate(date);
		if (d == null) {
			return date;
		}
		// Times at or after today's midnight count as today, which includes future times. After
		// stepping back one day, times at or after yesterday's midnight count as yesterday.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// Date-only input parses to midnight, so it shows as "00:00".
		String time = new SimpleDateFormat("HH:mm").format(d);
		if (!d.before(day.getTime())) {
			return "今天 " + time;
		}
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (!d.before(day.getTime())) {
			return "昨天 " + time;
		}
		return date;
	}
}
