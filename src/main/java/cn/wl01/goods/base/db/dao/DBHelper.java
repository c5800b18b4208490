/*
 * Owns the single SQLite helper for the app and creates all three tables on first open. DAOs in
 * this package get the writable database only through db(), never from the helper directly.
 */
package cn.wl01.goods.base.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：表单缓存、基础数据、流量统计
 */
class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance;
	private Context app;

	private DBHelper(Context app) {
		super(app, "wl01_goods.db", null, 1);
		this.app = app;
	}

	/** 同一应用共用一个连接 */
	static synchronized SQLiteDatabase db(Context context) {
		Context app = context.getApplicationContext();
		// Builds a new helper only when none exists or a different application context is passed,
		// so repeated calls reuse one open database.
		if (instance == null || instance.app != app) {
			instance = new DBHelper(app);
		}
		// Returns the already-open database on later calls; onCreate runs only when the file is
		// first created.
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key (prefix, widget) lets SavaFillMsgDao's INSERT OR REPLACE overwrite one
		// field of one form.
		db.execSQL("CREATE TABLE fill_msg (prefix TEXT NOT NULL, widget TEXT NOT NULL, value TEXT, PRIMARY KEY (prefix, widget))");
		db.execSQL("CREATE TABLE base_data (data_key TEXT PRIMARY KEY, data_value TEXT)");
		db.execSQL("CREATE TABLE net_traffic (_id INTEGER PRIMARY KEY AUTOINCREMENT, traffic_app INTEGER, traffic_all INTEGER, start_time TEXT, end_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
