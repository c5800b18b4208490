/*
 * Calls the app's HTTP layer, ClientAPI, directly against the local test server instead of through
 * screens. answer() turns the asynchronous callback into a return value: onSuccess stores the
 * response text, onFailure stores "failure " plus the code, and waitFor polls until one has run.
 * The tests cover the key pair, the four base-data sets, the fallback when a stored set cannot be
 * read, uploading a missing file, and login with a right and a wrong password.
 */
package cn.wl01.goods.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.base.config.CommonConfig;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.BaseResponse;
import cn.wl01.goods.base.entity.Province;
import cn.wl01.goods.base.entity.UserInfo;
import cn.wl01.goods.base.entity.VersionCInfo;
import cn.wl01.goods.base.http.ClientAPI;
import cn.wl01.goods.base.http.ClientAPIAbstract;
import cn.wl01.goods.base.http.MyRequest;
import cn.wl01.goods.base.http.request.GetVersionRequest;
import cn.wl01.goods.system.services.BaseDataInfoService;
import cn.wl01.goods.system.services.BaseDataService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Key, base-data and login calls of the app against the stand-in backend. */
public class KeyAndBaseDataTest extends AppTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	private BaseResponse call(Map<String, Object> map) {
		return new BaseResponse(answer(map, null));
	}

	/** The callback's answer to a request, or to an upload of file when it is given. */
	private String answer(Map<String, Object> map, File file) {
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals yet must hand its result out.
		final String[] answer = new String[1];
		ClientAPIAbstract.MyHttpRequestCallback callback = new ClientAPIAbstract.MyHttpRequestCallback() {
			public void onStart() {
			}

			public void onFinish() {
			}

			public void onSuccess(String response) {
				answer[0] = response;
			}

			public void onFailure(int code, String msg) {
				answer[0] = "failure " + code;
			}
		};
		// On the upload path the map is not used, so callers pass null for it.
		if (file == null) {
			ClientAPI.requestAPIServer(context, map, callback);
		} else {
			ClientAPI.uploadFile(context, file, callback);
		}
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	@Test
	public void keyServiceStoresTheKeyPairAndTheServerUnderstandsLaterRequests() {
		fetchKeys();
		List<String> keys = new KVUsers(context).getSk();
		// The stored pair is also the one held in CommonConfig.SK and enSK; a version request that
		// then succeeds shows the server can read requests made with it.
		assertEquals(keys.get(0), CommonConfig.SK);
		assertEquals(keys.get(1), CommonConfig.enSK);

		BaseResponse version = call(new GetVersionRequest().getMap());
		assertTrue(version.getFlag());
		assertEquals(server.version(), version.getObj(VersionCInfo.class).getVersion());
	}

	@Test
	public void baseDataServiceStoresTheFourSetsForBaseInfoManager() {
		fetchKeys();
		Robolectric.buildService(BaseDataService.class).create().startCommand(0, 1);
		// The service fetches in the background, so the test waits until all four sets are
		// non-empty before reading any of them.
		waitFor(() -> BaseInfoManager.getVhcModeList(context) != null && !BaseInfoManager.getVhcModeList(context).isEmpty()
				&& !BaseInfoManager.getCompanyTypeList(context).isEmpty() && !BaseInfoManager.getProvinceList(context).isEmpty()
				&& !BaseInfoManager.getAllGoodTypes(context).getGOODS_STATUS().isEmpty());
		assertEquals("生产制造企业", BaseInfoManager.getCompanyTypeList(context).get(0).getName());
		Province zhejiang = BaseInfoManager.getProvinceList(context).get(2);
		assertEquals("杭州市", zhejiang.getC().get(0).getName());
		assertFalse(BaseInfoManager.getAllGoodTypes(context).getVHC_LENGTH().isEmpty());
	}

	@Test
	public void unreadableStoredGoodsTypesGiveAnEmptySetAndFetchTheBaseDataAgain() {
		// Storing the text "null" under key "3" makes the goods-type set unreadable; reading it
		// must give an empty set and start BaseDataService to fetch again.
		BaseDataInfoService.getInstance(context).save("3", "null");
		assertTrue(BaseInfoManager.getAllGoodTypes(context).getGOODS_TYPE().isEmpty());
		assertEquals(BaseDataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void uploadingAFileThatIsGoneReportsAFailure() {
		fetchKeys();
		assertEquals("failure 0", answer(null, new File(context.getCacheDir(), "gone.jpg")));
	}

	@Test
	public void loginReturnsTheSeededUserAndAWrongPasswordTheServersDescription() {
		fetchKeys();
		KVUsers kv = new KVUsers(context);
		BaseResponse ok = call(new MyRequest.UserLogin("shipper01", "12345678").getMap("", kv.getSk().get(0), kv.getSk().get(1)));
		assertTrue(ok.getFlag());
		// User id 7 is the server's seeded shipper01, and 密码错误 is the text the login handler in
		// Accounts fails with on a wrong password.
		assertEquals(7, ok.getObj(UserInfo.class).getUserId());

		BaseResponse wrong = call(new MyRequest.UserLogin("shipper01", "wrong-pass").getMap("", kv.getSk().get(0), kv.getSk().get(1)));
		assertFalse(wrong.getFlag());
		assertEquals("密码错误", wrong.getDescription());
	}
}
