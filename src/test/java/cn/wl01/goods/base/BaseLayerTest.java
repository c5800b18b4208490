/*
 * Tests the layers under the screens directly, without a backend. Covered are how requests are
 * wrapped and encrypted, how answers are decrypted and parsed, the key blur, the phone check, the
 * form cache and the key-value stores. setUp puts a known key in CommonConfig, so encryption and
 * decryption in every test use the same 16-character key. Each test builds its own objects on the
 * Robolectric application context.
 */
package cn.wl01.goods.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.db.dao.SavaFillMsgDao;
import cn.wl01.goods.base.db.sharedpreferences.KVActivitys;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.BooleanObject;
import cn.wl01.goods.base.engine.PhoneCheck;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.base.http.GuestResponse;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.base.http.Request;
import cn.wl01.goods.base.http.request.UpdatePwdRequest;
import cn.wl01.goods.cm.util.AES;
import cn.wl01.goods.cm.util.AppBlur;
import cn.wl01.goods.cm.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules below the screens: request envelope, key blur, response parsing, form cache, KV stores. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
	/**
	 * Sixteen characters, the length of an AES-128 key; it serves as enSK and as the key in wrap
	 * and open.
	 */
	private static final String KEY = "0123456789abcdef";
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		CommonConfig.SK = "sk-text";
		CommonConfig.enSK = KEY;
	}

	/**
	 * Decrypts the envelope's data field with the given key and parses it as JSON.
	 */
	private static JSONObject open(Map<String, Object> map, String key) throws Exception {
		return new JSONObject(AES.decrypt((String) map.get("data"), key));
	}

	@Test
	public void myRequestEnvelopeCarriesMethodParamsAndUserIdAndDropsEmptyValues() throws Exception {
		MyRequest.UserLogin login = new MyRequest.UserLogin("zhangsan", "");
		// getMap takes the user id, the plain sk and the encryption key; sk goes out in clear
		// beside the encrypted data.
		Map<String, Object> map = login.getMap("7", "sk-1", "fedcba9876543210");
		assertEquals("sk-1", map.get("sk"));
		JSONObject data = open(map, "fedcba9876543210");
		assertEquals("ShipperAppGuestService.login", data.getString("method"));
		assertEquals("7", data.getString("user_id"));
		assertEquals("zhangsan", data.getJSONObject("params").getString("name"));
		// The password was empty, so it is left out of params.
		assertFalse("put drops an empty value", data.getJSONObject("params").has("password"));

		// An empty user id leaves user_id out of the envelope.
		JSONObject guest = open(new MyRequest.UserLogin("a", "b").getMap("", "sk-1", KEY), KEY);
		assertFalse("no user_id before login", guest.has("user_id"));

		JSONObject suggest = open(new MyRequest.AddSuggest("7", "", "").getMap("7", "sk-1", KEY), KEY);
		assertEquals("putEmpty keeps an empty value", "", suggest.getJSONObject("params").getString("context"));
		// orderId reads "0" for these arguments.
		assertEquals("0", suggest.getJSONObject("params").getString("orderId"));
	}

	@Test
	public void requestEnvelopeUsesCommonConfigKeyAndKeepsEmptyValues() throws Exception {
		Request req = new UpdatePwdRequest("7", "", "newpass88");
		// Request.getMap takes no key arguments: sk and the encryption key come from CommonConfig,
		// set in setUp.
		Map<String, Object> map = req.getMap();
		assertEquals("sk-text", map.get("sk"));
		JSONObject data = open(map, KEY);
		assertEquals("ShipperAppUserService.updatePwd", data.getString("method"));
		assertTrue("Request.put keeps an empty value", data.getJSONObject("params").has("oldPassword"));
		// Unlike the MyRequest envelope, this one carries no user_id.
		assertFalse(data.has("user_id"));
	}

	@Test
	public void clearId0DropsAZeroIdWhereverItStands() {
		// Each "id":0 pair is removed with its separating comma, whether it stands first, last or
		// alone: {"a":2,"id":0} becomes {"a":2} and {"id":0} becomes {}.
		assertEquals("[{\"a\":1},{\"a\":2},{}]",
				Request.clearId0("id", "[{\"id\":0,\"a\":1},{\"a\":2,\"id\":0},{\"id\":0}]"));
		// A non-zero id is left untouched.
		assertEquals("{\"id\":12,\"a\":1}", Request.clearId0("id", "{\"id\":12,\"a\":1}"));
	}

	@Test
	public void phoneCheckTakesEveryMobileRangeAndOnlyDigits() {
		// check returns 0 for an accepted number, 2 for one with a non-digit or a 12x prefix, and
		// 1 for an empty string.
		assertEquals(0, PhoneCheck.check("13812345678"));
		assertEquals(0, PhoneCheck.check("16612345678"));
		assertEquals(0, PhoneCheck.check("19912345678"));
		assertEquals(2, PhoneCheck.check("14,12345678"));
		assertEquals(2, PhoneCheck.check("12012345678"));
		assertEquals(1, PhoneCheck.check(""));
	}

	@Test
	public void aesRefusesTextThatIsNotItsCiphertext() {
		try {
			AES.decrypt("{\"success\":true}", KEY);
			// AssertionError is an Error, not an Exception, so the catch below misses it and the
			// test fails if decrypt returns.
			throw new AssertionError("decrypt returned for plain text");
		} catch (Exception expected) {
		}
	}

	@Test
	public void appBlurRecoversTheKeyOfTheUserItWasIssuedFor() throws Exception {
		// Two different blurred strings, for user 12345 and for 0, must both give back the same
		// key.
		assertEquals(KEY, AppBlur.blur("LihxL{P6OGb4N`kDX2SI[DLyLGL5ORLG", 12345L));
		assertEquals(KEY, AppBlur.blur("LihxL{P6OGb4N`kDX2SI[DLvlxL=", 0L));
	}

	private static String wrap(String inner) throws Exception {
		// Builds the outer answer: success plus data encrypted with KEY, the same value setUp puts
		// in CommonConfig.enSK.
		return new JSONObject().put("success", true).put("data", AES.encrypt(inner, KEY)).toString();
	}

	@Test
	public void baseResponseReadsSuccessFailureAndEmptyData() throws Exception {
		BaseResponse ok = new BaseResponse(wrap("{\"isSuccess\":true,\"code\":200,\"description\":\"ok\",\"data\":{\"rflag\":true}}"));
		assertTrue(ok.getFlag());
		assertTrue(ok.getObj(BooleanObject.class).getFlag());

		BaseResponse fail = new BaseResponse(wrap("{\"isSuccess\":false,\"code\":1006,\"description\":\"密码错误\",\"data\":null}"));
		assertFalse(fail.getFlag());
		assertEquals("密码错误", fail.getDescription());

		BaseResponse empty = new BaseResponse(wrap("{\"isSuccess\":true,\"code\":200,\"description\":\"ok\",\"data\":[]}"));
		assertTrue(empty.getFlag());
		// An empty data array yields null rather than an empty list.
		assertNull(empty.getObjList(UserInfo.class));

		// Text that is not a JSON answer reads as a failure with the poor-network message.
		BaseResponse broken = new BaseResponse("<html>");
		assertFalse(broken.getFlag());
		assertEquals("当前网络较差，请稍后重试", broken.getDescription());

		// A guest answer is plain JSON, not encrypted, and its data is read as it stands.
		GuestResponse guest = new GuestResponse("{\"isSuccess\":true,\"code\":200,\"description\":\"ok\",\"data\":{\"secretKey\":\"abc\"}}");
		assertTrue(guest.getFlag());
		assertEquals("abc", GsonUtils.fromJsonMap(guest.getData(), String.class).get("secretKey"));
		assertFalse(new GuestResponse("{\"isSuccess\":false,\"code\":500,\"description\":\"x\"}").getFlag());
	}

	@Test
	public void formCacheKeepsValuesPerPrefixUntilDeleted() {
		SavaFillMsgDao dao = new SavaFillMsgDao(context);
		dao.save("publish_pre7", "name", "first");
		// Saving the same name under the same prefix overwrites, so the prefix ends up with two
		// values, not three.
		dao.save("publish_pre7", "name", "second");
		dao.save("publish_pre7", "weight", "12");
		dao.save("regist_pre_", "phone", "13800138000");
		HashMap<String, String> values = dao.getWidgetValue("publish_pre7");
		assertEquals(2, values.size());
		assertEquals("second", values.get("name"));
		dao.delWidgets("publish_pre7");
		// A new DAO reads the same storage, so the delete has persisted, while the other prefix
		// keeps its value.
		assertTrue(new SavaFillMsgDao(context).getWidgetValue("publish_pre7").isEmpty());
		assertEquals("13800138000", dao.getWidgetValue("regist_pre_").get("phone"));
	}

	@Test
	public void loginUserIsSavedAndReadBackAndLogoutClearsIt() {
		KVUsers kv = new KVUsers(context);
		UserInfo info = GsonUtils.fromJson("{\"userId\":7,\"userName\":\"zhangsan\",\"userMobile\":\"13800138000\"}", UserInfo.class);
		kv.saveUser(GsonUtils.createGsonString(info));
		kv.setPushId("push-1");
		kv.saveSk("sk", "ensk");
		UserInfo back = GsonUtils.fromJson(new KVUsers(context).getUser(), UserInfo.class);
		assertEquals(7, back.getUserId());
		assertEquals("zhangsan", back.getUserName());

		// logOut clears the stored user and push id but keeps the saved key.
		kv.logOut();
		KVUsers after = new KVUsers(context);
		assertEquals("", after.getUser());
		assertEquals("", after.getPushId());
		assertEquals("sk", after.getSk().get(0));
	}

	@Test
	public void aVersionCountsAsFirstOpenedOnceAndClearOpenMakesItFirstAgain() {
		KVActivitys kv = new KVActivitys(context);
		// The first call for a version returns true and later calls false; clearOpen makes the
		// next call true again.
		assertTrue(kv.isFirstOpenAPP(true));
		assertFalse(kv.isFirstOpenAPP(true));
		kv.clearOpen();
		assertTrue(kv.isFirstOpenAPP(false));
	}
}
