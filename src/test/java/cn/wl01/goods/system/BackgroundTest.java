/*
 * Tests two background parts of the app. Mobile traffic: a connect broadcast stores the current
 * mobile rx+tx total in KVTraffic, and a disconnect or shutdown writes the bytes used since then
 * as one net_traffic row, which trafficRows reads straight from the app database. Base data: after
 * BaseDataService has filled BaseDataInfoService, static caches are cleared by reflection to act
 * like a new process, and the data must come back from storage with no new fetch.
 */
package cn.wl01.goods.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.base.db.sharedpreferences.KVTraffic;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.system.services.BaseDataInfoService;
import cn.wl01.goods.system.services.BaseDataService;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

/** Mobile-traffic counting by NetWorkReceiver/ShutDownReceiver, and the base data kept by BaseDataInfoService. */
public class BackgroundTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The system's connectivity broadcast after the mobile network went up or down. */
	private void mobile(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Receivers run on the main looper, so it is idled before returning; otherwise the
		// caller's asserts would run before the broadcast is handled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long[] trafficRows() {
		// Opens the app's database file directly (flag 0 is read-write); traffic_all goes into the
		// array in _id order, and each row must have a start time and an end time that does not
		// sort before it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wl01_goods.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery("SELECT traffic_all, start_time, end_time FROM net_traffic ORDER BY _id", null)) {
			long[] all = new long[c.getCount()];
			while (c.moveToNext()) {
				all[c.getPosition()] = c.getLong(0);
				assertFalse(c.getString(1).isEmpty() || c.getString(2).compareTo(c.getString(1)) < 0);
			}
			return all;
		}
	}

	@Test
	public void mobileSessionsAreRecordedOnceEachAlsoAtShutdown() {
		ShadowTrafficStats.setMobileRxBytes(5000);
		ShadowTrafficStats.setMobileTxBytes(1000);
		mobile(true);
		KVTraffic kv = new KVTraffic(app);
		// Worked numbers: connecting stores 5000 received + 1000 sent = 6000; at disconnect the
		// total is 45000 + 1000 = 46000, so the row holds 46000 - 6000 = 40000. The repeated
		// disconnect must add no second row.
		assertEquals(6000, kv.getTrafficAll());
		ShadowTrafficStats.setMobileRxBytes(45000);
		mobile(false);
		mobile(false);
		assertEquals(1, trafficRows().length);
		assertEquals(40000, trafficRows()[0]);

		// This session starts at 46000 and ends at 45000 + 3500 = 48500 with the shutdown
		// broadcast, so its row holds 2500 and the open flag is cleared.
		mobile(true);
		ShadowTrafficStats.setMobileTxBytes(3500);
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2500, trafficRows()[1]);
		assertFalse(kv.getOpenFlag());
	}

	/**
	 * Sets a static field through reflection, since null is passed as the object; used to drop
	 * cached singletons as a process restart would.
	 */
	private static void reset(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void baseDataOutliveTheProcessAndWorkOffline() throws Exception {
		fetchKeys();
		Robolectric.buildService(BaseDataService.class).create().startCommand(0, 1);
		waitFor(() -> BaseDataInfoService.getInstance(app).getMap().size() == 4);
		// a new process: the lists come from the database, nothing is fetched again
		reset(BaseDataInfoService.class, "instance", null);
		reset(BaseInfoManager.class, "provinceList", new ArrayList<Object>());
		assertEquals("浙江省", BaseInfoManager.getProvinceList(app).get(2).getName());
		assertEquals(4, BaseDataInfoService.getInstance(app).getMap().size());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
