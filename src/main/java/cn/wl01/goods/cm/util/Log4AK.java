/*
 * Logger tagged with the class's simple name. The enabled flag, fixed at creation, decides whether
 * d and e reach android.util.Log, so each logger is switched on or off as a whole.
 */
package cn.wl01.goods.cm.util;

import android.util.Log;

/**
 * 日志，按类名作 TAG，可整体关闭
 */
public class Log4AK {
	private String tag;
	private boolean enabled;

	private Log4AK(String tag, boolean enabled) {
		this.tag = tag;
		this.enabled = enabled;
	}

	public static Log4AK getLog(Class<?> cls, boolean enabled) {
		return new Log4AK(cls.getSimpleName(), enabled);
	}

	public void d(String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public void e(String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
}
