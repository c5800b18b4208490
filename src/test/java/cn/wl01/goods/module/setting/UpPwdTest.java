/*
 * Runs the change-password flow from Settings: an unchanged password is refused with a toast, a
 * different one is accepted and closes the screen, and after logging out a login with the new
 * password must succeed.
 */
package cn.wl01.goods.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.wl01.app.goods.R;
import cn.wl01.goods.module.person.LoginNoAccountActivity;
import cn.wl01.goods.module.person.ScreenTest;

import org.junit.Test;

/** J32: change the password in Settings; the next login takes the new one. */
public class UpPwdTest extends ScreenTest {

	@Test
	public void newPasswordIsKeptAndTheNextLoginUsesIt() {
		SettingActivity settings = next(meTab(), SettingActivity.class, R.id.rl_set);
		UpPwdActivity upPwd = next(settings, UpPwdActivity.class, R.id.rl_mod_password);
		type(upPwd, R.id.txt_oldpassword, "12345678");
		type(upPwd, R.id.txt_newpassword, "12345678");
		assertEquals(app.getString(R.string.uppwd_error_same_password), tapForToast(upPwd, R.id.btn_confirm));

		type(upPwd, R.id.txt_newpassword, "abcd1234");
		assertEquals(app.getString(R.string.uppwd_success_password), tapForToast(upPwd, R.id.btn_confirm));
		assertTrue(upPwd.isFinishing());
		// Reading the server's record shows the change reached the backend, not just the screen.
		assertEquals("abcd1234", server.userByName("shipper01").password);

		settings.findViewById(R.id.rl_login_out).performClick();
		confirm();
		LoginNoAccountActivity login = next(settings, LoginNoAccountActivity.class);
		type(login, R.id.tv_lastusername, "shipper01");
		logInOn(login, "abcd1234");
	}
}
