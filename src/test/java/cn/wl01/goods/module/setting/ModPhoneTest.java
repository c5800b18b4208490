/*
 * Changes the account's mobile in two steps: a code sent to the current number unlocks the second
 * screen, where the new number and its code complete the change. The code is read from the server
 * for the first step and comes in by SMS for the second, and the new number must then show in the
 * server, in the logged-in user and in the stored user record.
 */
package cn.wl01.goods.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.module.person.ScreenTest;

import org.junit.Test;

/** J33: change the registered mobile — code to the current number, then the new number and its code. */
public class ModPhoneTest extends ScreenTest {
	/**
	 * The new number, used for typing, for the SMS lookup and in the final checks.
	 */
	private static final String NEW = "13700137000";

	@Test
	public void bothCodesMoveTheAccountToTheNewNumber() {
		SettingActivity settings = next(meTab(), SettingActivity.class, R.id.rl_set);
		ModPhoneCheckActivity check = next(settings, ModPhoneCheckActivity.class, R.id.rl_mod_owner_phone);
		// The current number is shown masked.
		assertEquals("138****8000", text(check, R.id.txt_validate_phone));
		assertFalse(check.findViewById(R.id.btn_register_next).isEnabled());
		assertEquals(app.getString(R.string.register_sms_sucess), tapForToast(check, R.id.btn_get_smscode));
		type(check, R.id.txt_register_validate_smscode, "12");
		// A two-digit code is rejected with the code-error text.
		assertEquals(app.getString(R.string.register_valphone_smscode_error), tapForToast(check, R.id.btn_register_next));
		// The code the server sent to the current number.
		type(check, R.id.txt_register_validate_smscode, server.lastCode("13800138000"));
		ModPhoneActivity mod = next(check, ModPhoneActivity.class, R.id.btn_register_next);
		assertTrue(check.isFinishing());

		assertEquals(View.GONE, mod.findViewById(R.id.txt_validate_phone).getVisibility());
		type(mod, R.id.cedt_validate_phone, NEW);
		// The field shows the digits grouped 3, 4, 4.
		assertEquals("137 0013 7000", text(mod, R.id.cedt_validate_phone));
		assertEquals(app.getString(R.string.register_sms_sucess), tapForToast(mod, R.id.btn_get_smscode));
		// The SMS is handed to the app, which fills in the code field itself; the next check
		// compares it with the server's code.
		receiveSms(lastSms(NEW));
		assertEquals(server.lastCode(NEW), text(mod, R.id.txt_register_validate_smscode));
		assertTrue(mod.findViewById(R.id.btn_register_next).isEnabled());
		ModPhoneSuceedActivity done = next(mod, ModPhoneSuceedActivity.class, R.id.btn_register_next);

		assertEquals(NEW, server.userByName("shipper01").userMobile);
		assertEquals(NEW, MyUserManager.getInstance(app).getUser().getUserInfo().getUserMobile());
		// The stored user record is written later than the in-memory one, so it is awaited.
		waitFor(() -> new KVUsers(app).getUser().contains(NEW));
		done.findViewById(R.id.btn_finish).performClick();
		assertTrue(done.isFinishing());
	}
}
