/*
 * Covers account registration and the credit application that follows it. registerScreen reaches
 * the register screen once base data is loaded. register fills in the phone, the SMS code and the
 * form, and returns the success screen. The tests then check the intention the server stored, the
 * initial password sent by SMS, and the credit fields kept under that same intention.
 */
package cn.wl01.goods.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.BaseInfoManager;
import cn.wl01.goods.base.entity.AbsProvince;
import cn.wl01.goods.system.services.BaseDataService;

import backend.BackendServer.User;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J4 register (phone + SMS code → form → submitted), J5 apply for 永信通 after registering. */
public class RegisterTest extends ScreenTest {
	private static final String MOBILE = "13912345678";

	private RegisterActivity registerScreen() {
		HomeActivity home = home();
		// Base data is loaded here because the form's company-type list and its province picker
		// read it.
		Robolectric.buildService(BaseDataService.class).create().startCommand(0, 1);
		waitFor(() -> !BaseInfoManager.getCompanyTypeList(app).isEmpty() && !BaseInfoManager.getProvinceList(app).isEmpty());
		confirm();
		LoginNoAccountActivity login = next(home, LoginNoAccountActivity.class);
		return next(login, RegisterActivity.class, R.id.tv_register);
	}

	/** Picks a name in the city grid that SearchPopView pops up. */
	private void pickPlace(String name) {
		// Reads the grid of the latest popup window; each pick replaces the grid with the next
		// level down, province then city then district.
		AdapterView<?> grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_city_pop);
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItemAtPosition(i) instanceof AbsProvince && name.equals(((AbsProvince) grid.getItemAtPosition(i)).getName())) {
				// Clicks by position, using the position as the id; if no item matches, the test
				// fails with the name.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** Code by SMS (read off the incoming message), then the form; returns the success screen. */
	private RegSubmitSuceedActivity register(RegisterActivity reg) {
		type(reg, R.id.txt_register_validate_phone, MOBILE);
		// The phone field groups the number into 3, 4 and 4 digits.
		assertEquals("139 1234 5678", text(reg, R.id.txt_register_validate_phone));
		assertEquals(app.getString(R.string.register_sms_sucess), tapForToast(reg, R.id.btn_get_smscode));
		// Feeds the SMS that the server sent back into the app, whose receiver fills in the code
		// field.
		receiveSms(lastSms(MOBILE));
		assertEquals(server.lastCode(MOBILE), text(reg, R.id.txt_register_validate_smscode));
		assertTrue(reg.findViewById(R.id.btn_register_next).isEnabled());
		RegFormActivity form = next(reg, RegFormActivity.class, R.id.btn_register_next);

		type(form, R.id.edt_blank_man, "李明");
		type(form, R.id.edt_company, "明达商贸有限公司");
		form.findViewById(R.id.lsbtn_type).performClick();
		ListView types = dialog().findViewById(R.id.lv_list);
		// Picks the second entry of the list, which is stored as company type id 2.
		types.performItemClick(null, 1, 1);
		form.findViewById(R.id.layout_province).performClick();
		pickPlace("浙江省");
		pickPlace("杭州市");
		pickPlace("西湖区");
		type(form, R.id.edt_address, "文三路90号");
		// Opens the optional section, so that the registered-capital field can be typed into.
		form.findViewById(R.id.tv_optional_beizhu).performClick();
		// A lone dot as the capital is accepted and stored as 0, as asserted below.
		type(form, R.id.edt_money_register, ".");
		return next(form, RegSubmitSuceedActivity.class, R.id.btn_next);
	}

	@Test
	public void registeringOpensAnAccountWhosePasswordComesBySms() {
		RegisterActivity reg = registerScreen();
		type(reg, R.id.txt_register_validate_phone, "1234");
		// A four-digit number is rejected before any request is made, so the SMS log stays empty.
		assertEquals(app.getString(R.string.register_dlg_tishi_msg_mobile_wrong), tapForToast(reg, R.id.btn_get_smscode));
		assertTrue(server.smsLog().isEmpty());

		RegSubmitSuceedActivity done = register(reg);
		// The success screen carries the intention id in its userId extra.
		long intentId = done.getIntent().getLongExtra("userId", 0);
		JsonObject intent = server.intents().get(intentId).getAsJsonObject("intent");
		assertEquals(MOBILE, intent.get("contactMobile").getAsString());
		assertEquals("李明", intent.get("contactName").getAsString());
		assertEquals(2, intent.getAsJsonObject("companyType").get("id").getAsInt());
		// The region id is that of the district picked last.
		assertEquals("330106", intent.getAsJsonObject("region").get("id").getAsString());
		assertEquals(0, intent.get("regCapital").getAsInt());

		HomeActivity home = next(done, HomeActivity.class, R.id.btn_close);
		// The initial password is the eight digits that follow the phrase in the last SMS sent to
		// this mobile.
		Matcher pwd = Pattern.compile("初始密码 (\\d{8})").matcher(lastSms(MOBILE));
		assertTrue(pwd.find());
		confirm();
		LoginNoAccountActivity login = next(home, LoginNoAccountActivity.class);
		type(login, R.id.tv_lastusername, MOBILE);
		logInOn(login, pwd.group(1));
		User user = server.userByMobile(MOBILE);
		assertEquals("明达商贸有限公司", user.shipperName);
		// After logging in, the mobile number is what is saved as the user name.
		assertEquals(MOBILE, new KVUsers(app).getUserName());
	}

	@Test
	public void creditApplicationAfterRegisteringIsKeptWithTheIntention() {
		RegSubmitSuceedActivity done = register(registerScreen());
		YongXinTongDesActivity about = next(done, YongXinTongDesActivity.class, R.id.btn_next);
		WebView page = about.findViewById(R.id.wbv_agreement);
		// The page URL is built from the server's local address and port.
		assertEquals("http://127.0.0.1:" + server.port() + "/ftp/mobile_page/promotion_1.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// A failed load shows the error layout; tapping it reloads, and once the page finishes the
		// message layout is shown.
		failLoad(page);
		assertEquals(View.VISIBLE, about.findViewById(R.id.layout_error).getVisibility());
		about.findViewById(R.id.layout_error).performClick();
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, about.findViewById(R.id.layout_msg).getVisibility());
		YongXinTongActivity apply = next(about, YongXinTongActivity.class, R.id.btn_next);

		// The amount checks: a lone dot is invalid, 600 is above the allowed maximum, and 200
		// passes.
		type(apply, R.id.edt_amount, ".");
		assertEquals(app.getString(R.string.register_yzr_wrong_money), tapForToast(apply, R.id.btn_next));
		type(apply, R.id.edt_amount, "600");
		assertEquals(app.getString(R.string.register_yzr_not_max), tapForToast(apply, R.id.btn_next));
		type(apply, R.id.edt_amount, "200");
		apply.findViewById(R.id.rl_use_time).performClick();
		// Idling lets the date dialog appear, and after the positive button it lets the chosen
		// date reach the field.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker's default is expected to be the next day: the current time plus 86400000 ms
		// (24 hours), formatted the same way as the field.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals(tomorrow, text(apply, R.id.tv_use_time));
		// Ticks the business-licence item, which is stored as yyzz true.
		apply.findViewById(R.id.st_yyzz).performClick();
		assertEquals(app.getString(R.string.register_yzr_suceed_tishi), tapForToast(apply, R.id.btn_next));
		assertNotNull(next(apply, HomeActivity.class));

		Map<Long, JsonObject> intents = server.intents();
		// The credit data sits under yzr in the same intention record as the registration.
		JsonObject yzr = intents.get(done.getIntent().getLongExtra("userId", 0)).getAsJsonObject("yzr");
		assertEquals(200, yzr.get("credit").getAsInt());
		assertEquals(tomorrow, yzr.get("useDate").getAsString());
		assertTrue(yzr.get("yyzz").getAsBoolean());
	}
}
