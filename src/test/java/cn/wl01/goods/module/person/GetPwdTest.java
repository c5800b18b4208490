/*
 * Tests password recovery. The first test walks through the login prompt, the user-name entry, the
 * SMS code check and the new-password screen, then checks that the server stored the new password
 * and that the re-login screen accepts it. The second test checks that the code screen registers
 * an SMS_RECEIVED receiver on setup and drops it once destroyed.
 */
package cn.wl01.goods.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J6: forgotten password — user name → SMS code to the account's mobile → new password → log in with it. */
public class GetPwdTest extends ScreenTest {

	@Test
	public void codeToTheAccountsMobileLetsTheUserSetANewPasswordAndLogInWithIt() {
		HomeActivity home = home();
		confirm();
		LoginNoAccountActivity login = next(home, LoginNoAccountActivity.class);
		GetPwdActivity getPwd = next(login, GetPwdActivity.class, R.id.tv_getPassword);
		type(getPwd, R.id.tv_lastusername, "shipper01");
		ModValidateActivity validate = next(getPwd, ModValidateActivity.class, R.id.btn_next);
		// The mobile is shown masked, keeping its first three and last four digits.
		assertEquals("138****8000", text(validate, R.id.tv_register_phone));

		// A two-digit code fails with a dialog, which must be dismissed with its center button
		// before the next try.
		type(validate, R.id.miet_register_validate, "12");
		validate.findViewById(R.id.btn_register_login).performClick();
		assertEquals(app.getString(R.string.validate_failed), dialogText(R.id.tv_dialog_title));
		assertEquals(app.getString(R.string.number_error), dialogText(R.id.tv_dialog_message));
		dialog().findViewById(R.id.btn_dialog_center).performClick();

		// Reads the code the server last issued for the account's mobile, so the test does not
		// depend on its value.
		type(validate, R.id.miet_register_validate, server.lastCode("13800138000"));
		ResetPwdActivity reset = next(validate, ResetPwdActivity.class, R.id.btn_register_login);
		type(reset, R.id.pwedt_password, "newpass99");
		reset.findViewById(R.id.btn_ok).performClick();
		// started waits until the reset screen launches the next screen, which happens after the
		// server's reply.
		Intent again = started(reset);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Once the password is reset, the whole chain of recovery screens has finished.
		assertTrue(reset.isFinishing() && validate.isFinishing() && getPwd.isFinishing() && login.isFinishing());
		assertEquals("newpass99", server.userByName("shipper01").password);

		LoginWithAccountActivity relogin = open(again, LoginWithAccountActivity.class);
		assertEquals("shipper01", text(relogin, R.id.tv_lastusername));
		// The re-login screen reached here hides its back button.
		assertEquals(View.GONE, relogin.findViewById(R.id.bn_back).getVisibility());
		logInOn(relogin, "newpass99");
	}

	@Test
	public void leavingTheCodeScreenStopsListeningForSms() {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		ActivityController<ModValidateActivity> validate = Robolectric.buildActivity(ModValidateActivity.class,
				new Intent().putExtra("userName", "shipper01").putExtra("mobile", "13800138000")).setup();
		assertTrue(shadowOf(app).hasReceiverForIntent(sms));
		// Runs the full teardown; after destroy, no receiver remains for the SMS action.
		validate.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(sms));
	}
}
