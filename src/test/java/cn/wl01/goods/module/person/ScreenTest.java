/*
 * Base class for the person tests. It builds Home after fetching keys, drives screens by typing
 * and tapping, and follows screen changes by advancing the main looper in 100 ms steps until an
 * activity is started. Dialog and toast reads go through what Robolectric recorded. receiveSms
 * hands the app a hand-built SMS broadcast so that the screens that read SMS codes can be
 * exercised. logInOn puts these pieces together for a full login.
 */
package cn.wl01.goods.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user does (type, tap, read), against the stand-in backend. */
public abstract class ScreenTest extends AppTestBase {
	/**
	 * The Robolectric application shared by all the helpers, used for strings, broadcasts and
	 * receiver checks.
	 */
	protected final Application app = RuntimeEnvironment.getApplication();

	/** Home as the user lands on it, with the key pair fetched as at start. */
	protected HomeActivity home() {
		fetchKeys();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Home of the seeded shipper, logged in, on its Me tab. */
	protected HomeActivity meTab() {
		// Logs in before Home is built, so Home starts already logged in.
		logIn();
		HomeActivity home = home();
		// Robolectric's TabHost keeps no tab views to tap: select the tab as a tap does
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Runs pending main-thread work, so the tab's content is set up before anything reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** The screen that one starts next (HTTP answers, delays and countdowns run meanwhile), opened. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		return open(started(from), cls);
	}

	/** Taps a view and opens the screen it starts. */
	protected <T extends Activity> T next(Activity from, Class<T> cls, int tapId) {
		from.findViewById(tapId).performClick();
		return next(from, cls);
	}

	/** Lets the app's clock run until a screen is started; returns its intent. */
	protected static Intent started(Activity from) {
		waitFor(() -> {
			// Each check advances the clock by 100 ms, so delayed posts and countdowns fire. peek
			// does not consume the intent, which leaves it for the return.
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			return shadowOf(from).peekNextStartedActivity() != null;
		});
		return shadowOf(from).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Intent i, Class<T> cls) {
		// Fails if the started screen is of a different class than expected.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view and returns the toast it leads to (at once, or once the server answered). */
	protected static String tapForToast(Activity a, int id) {
		// Reset first, so that an earlier toast cannot satisfy the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		// Unlike the waybill tests' dialog, this takes the latest dialog whether or not it is
		// still showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	protected static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	/** Taps the right-hand (yes) button of the app's dialog. */
	protected static void confirm() {
		dialog().findViewById(R.id.btn_dialog_right).performClick();
	}

	/** The phone receives an SMS: SMS_RECEIVED with one 3GPP SMS-DELIVER PDU (UCS-2 text). */
	protected void receiveSms(String text) {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		// The sender is encoded in semi-octets: the length byte counts its 9 digits, and an F is
		// appended to make the count even.
		String from = "106900001";
		p.write(0); // no SMSC
		p.write(0x04); // SMS-DELIVER
		p.write(from.length());
		p.write(0x81);
		String f = from + "F";
		// Packs each digit pair into one byte, the first digit in the low nibble: "10" becomes
		// 0x01, "69" becomes 0x96, and the padded "1F" becomes 0xF1.
		for (int i = 0; i + 1 < f.length(); i += 2) {
			p.write(Character.digit(f.charAt(i + 1), 16) << 4 | Character.digit(f.charAt(i), 16));
		}
		p.write(0); // PID
		p.write(0x08); // UCS-2
		// A fixed service-centre time stamp.
		byte[] time = { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23 };
		p.write(time, 0, time.length);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The user-data length is the UTF-16BE byte count, two bytes for each character of these
		// texts.
		p.write(body.length);
		p.write(body, 0, body.length);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { p.toByteArray() }).putExtra("format", "3gpp"));
		// Idles so that the registered receivers handle the broadcast before the caller reads any
		// fields.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last text the stand-in's SMS gateway sent to this mobile. */
	protected String lastSms(String mobile) {
		String text = null;
		// Keeps the last match, so the newest SMS to the mobile wins; null is returned if none was
		// sent.
		for (String[] s : server.smsLog()) {
			if (s[0].equals(mobile)) {
				text = s[1];
			}
		}
		return text;
	}

	/** Logs in on the login screen and returns the Home it opens. */
	protected HomeActivity logInOn(BaseLoginActivity login, String password) {
		type(login, R.id.pwedt_password, password);
		login.findViewById(R.id.btn_login).performClick();
		Intent home = started(login);
		// Checked only after started returns, because the toast comes with the server's reply,
		// which is also what opens Home.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		return open(home, HomeActivity.class);
	}
}
