/*
 * Tests both login screens: the one reached from Home's prompt with an empty name field, and the
 * one with a saved user name already filled in. Each test checks the toast feedback, then logs in
 * through logInOn and inspects the user data the app stored.
 */
package cn.wl01.goods.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.config.Constant;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;

import org.junit.Test;

/** J3: log in from Home's prompt (LoginNoAccountActivity), and with the saved name (LoginWithAccountActivity). */
public class LoginTest extends ScreenTest {

	@Test
	public void homePromptLeadsToLoginWhichStoresTheUserAndReturnsHome() {
		HomeActivity home = home();
		assertEquals("登录后即可发布运单，是否现在登录？", dialogText(R.id.tv_dialog_message));
		confirm();
		LoginNoAccountActivity login = next(home, LoginNoAccountActivity.class);

		// The name is typed with spaces around it, yet the bare name is what gets saved.
		type(login, R.id.tv_lastusername, " shipper01 ");
		assertEquals(app.getString(R.string.pwd_empty), tapForToast(login, R.id.btn_login));

		logInOn(login, "12345678");
		assertTrue(login.isFinishing());
		KVUsers kv = new KVUsers(app);
		assertEquals("shipper01", kv.getUserName());
		assertEquals(7, MyUserManager.getInstance(app).getUser().getUserInfo().getUserId());
		// This is waited for, because the stored user JSON may arrive after the login screen has
		// closed.
		waitFor(() -> kv.getUser().contains("\"userMobile\":\"13800138000\""));
		// The publish key must equal publish_pre followed by the logged-in user id, 7.
		assertEquals("publish_pre7", Constant.PUBLISH_PRE);
	}

	@Test
	public void savedNameIsOfferedAndAWrongPasswordShowsTheServersAnswer() {
		new KVUsers(app).saveUserName("shipper01");
		HomeActivity home = home();
		confirm();
		LoginWithAccountActivity login = next(home, LoginWithAccountActivity.class);
		assertEquals("shipper01", text(login, R.id.tv_lastusername));

		type(login, R.id.pwedt_password, "87654321");
		assertEquals("密码错误", tapForToast(login, R.id.btn_login));
		// After the failed attempt the login button is enabled again, so the user can try once
		// more.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		logInOn(login, "12345678");
	}
}
