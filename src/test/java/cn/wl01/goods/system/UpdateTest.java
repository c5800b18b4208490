/*
 * Tests the update offer: the local server's version is raised from V1.0 to V1.1, the app shows a
 * dialog, and answer() presses its left or right button. Accepting downloads the package to
 * wl01-app-android-goods.apk on external storage and starts the installer, which assertInstalls
 * checks. From Settings the package must also carry the installed app's signature, which the tests
 * arrange through the shadow package manager.
 */
package cn.wl01.goods.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.StartAppActivity;
import cn.wl01.goods.module.setting.SettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update: offered at start (J2) and from 设置 → 检查新版本 (J34), downloaded from the stand-in and handed to the installer. */
public class UpdateTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File apk = new File(Environment.getExternalStorageDirectory(), "wl01-app-android-goods.apk");

	/**
	 * Each poll idles the main looper by 100 ms of simulated time, so messages the app posts with
	 * a delay still run while the download is awaited.
	 */
	private static void run(BooleanSupplier done) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/** The update dialog's button (left 否, right 是), once the dialog is there. */
	private static void answer(int button) {
		// The dialog appears only after the version check returns, so the click waits until it is
		// showing and holds the button.
		run(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(button) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	private Intent nextStarted() {
		Intent[] i = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
		// array instead of calling again.
		run(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	private void assertInstalls(Intent install) throws Exception {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// An APK is a ZIP archive, so a real download begins with the bytes "PK".
		assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, "US-ASCII"));
	}

	@Test
	public void newerVersionAtStartIsDownloadedAndInstalled() throws Exception {
		fetchKeys();
		server.setVersion("V1.1");
		StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
		answer(R.id.btn_dialog_right);
		// latest first: Home after the installer
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertInstalls(shadowOf(app).getNextStartedActivity());
		assertTrue(start.isFinishing());
	}

	@Test
	public void declinedUpdateGoesHome() {
		fetchKeys();
		server.setVersion("V1.1");
		Robolectric.buildActivity(StartAppActivity.class).setup();
		answer(R.id.btn_dialog_left);
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Declining must download nothing, so the package file is absent.
		assertFalse(apk.exists());
	}

	private SettingActivity openSettings() {
		fetchKeys();
		logIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rl_set).performClick();
		// Robolectric records the started activity without launching it, so SettingActivity is
		// built from the recorded intent.
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void settingsSaysUpToDateThenInstallsAPackageSignedLikeTheApp() throws Exception {
		SettingActivity setting = openSettings();
		setting.findViewById(R.id.rl_check_version).performClick();
		run(() -> "当前版本：V1.0，已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// the device reads the downloaded archive as this app, signed with the installed app's key
		Signature key = new Signature("308201a2a00302010202");
		// The installed app and the archive at the download path get the same Signature, so the
		// app's comparison of the two matches; without this the package is handled as in the next
		// test.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		server.setVersion("V1.1");
		setting.findViewById(R.id.rl_check_version).performClick();
		answer(R.id.btn_dialog_right);
		assertInstalls(nextStarted());
		// Installing from Settings leaves Settings open, unlike the start screen, which finishes.
		assertFalse(setting.isFinishing());
	}

	@Test
	public void settingsDeletesAPackageNotSignedLikeTheApp() {
		SettingActivity setting = openSettings();
		server.setVersion("V1.1");
		setting.findViewById(R.id.rl_check_version).performClick();
		answer(R.id.btn_dialog_right);
		// No archive info is registered for the download path here, so the signature check cannot
		// match: the app shows the operation-error toast, deletes the file and starts no
		// installer.
		run(() -> app.getString(R.string.net_operation_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apk.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
