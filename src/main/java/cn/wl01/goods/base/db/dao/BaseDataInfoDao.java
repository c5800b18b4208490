/*
 * Stores key-to-text pairs in base_data through the shared database from DBHelper. Callers pick
 * add for new keys and update for existing ones, and query loads the whole table into a map.
 */
package cn.wl01.goods.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础数据（键 -> JSON 文本）
 */
public class BaseDataInfoDao {
	private SQLiteDatabase db;

	public BaseDataInfoDao(Context context) {
		db = DBHelper.db(context);
	}

	public void add(String key, String value) {
		// data_key is the primary key, so adding a key that already exists makes execSQL throw
		// SQLException; use update for such keys.
		db.execSQL("INSERT INTO base_data (data_key, data_value) VALUES (?, ?)", new Object[] { key, value });
	}

	public void update(String key, String value) {
		// A key that is not present matches no row, and the call changes nothing without reporting
		// it.
		db.execSQL("UPDATE base_data SET data_value = ? WHERE data_key = ?", new Object[] { value, key });
	}

	public Map<String, String> query() {
		Map<String, String> map = new HashMap<String, String>();
		Cursor c = db.rawQuery("SELECT data_key, data_value FROM base_data", null);
		while (c.moveToNext()) {
			// An empty table yields an empty map, not null.
			map.put(c.getString(0), c.getString(1));
		}
		c.close();
		return map;
	}
}
