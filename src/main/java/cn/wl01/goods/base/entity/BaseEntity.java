/*
 * Base class that gives entity getters a shared getValue to normalise raw field values.
 */
package cn.wl01.goods.base.entity;

import android.text.TextUtils;

public abstract class BaseEntity {
	/**
	 * 如果为空的话不显示
	 */
	public String getValue(String value) {
		// TextUtils.isEmpty covers both null and "". The literal text "null" is also blanked, so
		// "null" returns "" while "abc" comes back unchanged.
		if (TextUtils.isEmpty(value) || "null".equals(value)) {
			value = "";
		}
		return value;
	}

	public Object getValue(Object object) {
		if (object == null) {
			if (object instanceof Double) {
				object = 0;
			} else if (object instanceof Long) {
				object = 0;
			} else if (object instanceof Float) {
				object = 0;
			} else if (object instanceof Integer) {
				object = 0;
			}
		}
		return object;
	}
}
