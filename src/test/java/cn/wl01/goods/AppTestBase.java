/*
 * Gives each test a fresh backend on a fixed local port and a clean app state. The port is picked
 * once per JVM and published as the wl01.host property before any test runs. Before each test the
 * backend starts and static singletons and caches are reset by reflection. After it, pending HTTP
 * requests are cancelled and the backend stops. Helpers pump the main looper until a condition
 * holds, fetch keys, fail a WebView load and log in.
 */
package cn.wl01.goods;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.BackendServer;
import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.engine.MyBankManager;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.base.entity.AllGoodTypes;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.base.http.AsyncHttpUtils;
import cn.wl01.goods.cm.util.GsonUtils;
import cn.wl01.goods.cm.photo.util.ImageManager2;
import cn.wl01.goods.cm.util.IActivityManager;
import cn.wl01.goods.cm.util.SpeechUtils;
import cn.wl01.goods.system.services.BaseDataInfoService;
import cn.wl01.goods.system.services.KeyService;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import com.loopj.android.http.AsyncHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against a fresh stand-in backend for each test. The app's URLs are
 * fixed when ClientAPI loads, so the backend always listens on the one port chosen here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Chosen once, when the class loads, and shared by every test in the JVM.
	 */
	private static final int PORT = freePort();

	static {
		System.setProperty("wl01.host", "127.0.0.1:" + PORT);
		// Now and then HttpClient finds the connection of a request that is not cancelled shut down after the answer
		// came ("Connection has been shut down"); let loopj send such a request again, as it does on a socket error.
		AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
	}

	protected BackendServer server;

	private static int freePort() {
		// Binding port 0 makes the system pick a free port; the socket is closed at once so the
		// backend can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(PORT);
		// The keys and the message id list sit in static fields of CommonConfig and would
		// otherwise carry over from the previous test.
		CommonConfig.SK = null;
		CommonConfig.enSK = null;
		CommonConfig.MsgIDArray.clear();
		setStatic(MyUserManager.class, "mInstance", null);
		setStatic(MyBankManager.class, "mInstance", null);
		setStatic(IActivityManager.class, "instance", null);
		setStatic(IActivityManager.class, "actsContainer", null);
		setStatic(BaseDataInfoService.class, "instance", null);
		setStatic(SpeechUtils.class, "instance", null);
		setStatic(ImageManager2.class, "instance", null);
		// The base data lists get new empty lists and allGoodTypes a new AllGoodTypes, so data
		// stored by one test is gone in the next.
		setStatic(BaseInfoManager.class, "companyTypeList", new ArrayList<Object>());
		setStatic(BaseInfoManager.class, "provinceList", new ArrayList<Object>());
		setStatic(BaseInfoManager.class, "vhcModeList", new ArrayList<Object>());
		setStatic(BaseInfoManager.class, "allGoodTypes", new AllGoodTypes());
		setStatic(FileProvider.class, "sCache", new HashMap<Object, Object>());
	}

	@After
	public void stopBackend() {
		// Outstanding requests are cancelled before the server stops; false lets requests already
		// running finish rather than interrupting their threads.
		AsyncHttpUtils.getClient().cancelAllRequests(false);
		server.stop();
	}

	/** The app keeps singletons and caches in static fields; each test starts without them. */
	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		// setAccessible allows writing fields that are not public; set with a null target writes a
		// static field.
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Fetches the key pair through KeyService, as the app does at start. */
	protected void fetchKeys() {
		// The service is built and given one start command directly, without runServices.
		Robolectric.buildService(KeyService.class).create().startCommand(0, 1);
		KVUsers kv = new KVUsers(RuntimeEnvironment.getApplication());
		// KeyService asks again 3 s after a failure: let its clock run
		waitFor(() -> {
			// Each step moves the clock 200 ms, so the 3 s retry comes due after about 15 steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return !kv.getSk().get(1).isEmpty();
		});
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive on it), at most 15 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle runs only tasks already due without moving the clock, so timed posts wait for
			// callers that advance it.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives HTTP threads time to post their answers to the main
				// looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only after 15 s of real time, not of the looper's clock.
		throw new AssertionError("timed out");
	}

	/** The WebView's page can't reach its server: the WebView reports the error, then the page as finished. */
	protected static void failLoad(WebView web) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
	}

	/** Stores the seeded shipper as the logged-in user, as a finished login does. */
	protected UserInfo logIn() {
		// Parsed from JSON as a server answer would be, carrying the seeded shipper's ids and
		// names.
		UserInfo info = GsonUtils.fromJson("{\"userId\":7,\"userName\":\"shipper01\",\"shipperId\":3,"
				+ "\"shipperName\":\"杭州顺达贸易有限公司\",\"userMobile\":\"13800138000\"}", UserInfo.class);
		new KVUsers(RuntimeEnvironment.getApplication()).saveUserName(info.getUserName());
		MyUserManager.getInstance(RuntimeEnvironment.getApplication()).setLoginUserInfo(info);
		return info;
	}
}
