/*
 * Wraps one private SharedPreferences file with a single long-lived Editor. put calls stage values
 * and return this for chaining, commit writes them synchronously, and the get methods read
 * straight from the preferences. Staged values stay invisible to the getters until commit runs.
 */
package cn.wl01.goods.base.db.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：put(..) 可链式调用，commit() 提交
 */
public class KV {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public KV(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// One editor is kept for the object's lifetime, so pending puts pile up across calls until
		// the next commit.
		editor = sp.edit();
	}

	public KV put(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	public KV put(String key, int value) {
		editor.putInt(key, value);
		return this;
	}

	public KV put(String key, long value) {
		editor.putLong(key, value);
		return this;
	}

	public KV put(String key, boolean value) {
		editor.putBoolean(key, value);
		return this;
	}

	public void commit() {
		// Writes synchronously on the calling thread.
		editor.commit();
	}

	public void commit(String key, String value) {
		put(key, value).commit();
	}

	public void commit(String key, long value) {
		put(key, value).commit();
	}

	public void commit(String key, boolean value) {
		put(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/** 立即删除 */
	public void remove(String key) {
		// Also commits every value staged by earlier put calls.
		editor.remove(key).commit();
	}
}
