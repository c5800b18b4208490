/*
 * Caches form input per page, with one value for each (prefix, widget) pair in fill_msg. save
 * overwrites a field, getWidgetValue loads one page's values into a map, and delWidgets clears a
 * page.
 */
package cn.wl01.goods.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * 表单填写内容缓存：前缀（页面）+ 控件名 -> 值
 */
public class SavaFillMsgDao {
	private SQLiteDatabase db;

	public SavaFillMsgDao(Context context) {
		db = DBHelper.db(context);
	}

	public void save(String prefix, String key, String value) {
		// REPLACE relies on the (prefix, widget) primary key, so saving the same field twice keeps
		// only the latest value.
		db.execSQL("INSERT OR REPLACE INTO fill_msg (prefix, widget, value) VALUES (?, ?, ?)",
				new Object[] { prefix, key, value });
	}

	public HashMap<String, String> getWidgetValue(String prefix) {
		HashMap<String, String> map = new HashMap<String, String>();
		// An unknown prefix yields an empty map, not null.
		Cursor c = db.rawQuery("SELECT widget, value FROM fill_msg WHERE prefix = ?", new String[] { prefix });
		while (c.moveToNext()) {
			map.put(c.getString(0), c.getString(1));
		}
		c.close();
		return map;
	}

	public void delWidgets(String prefix) {
		db.execSQL("DELETE FROM fill_msg WHERE prefix = ?", new Object[] { prefix });
	}
}
