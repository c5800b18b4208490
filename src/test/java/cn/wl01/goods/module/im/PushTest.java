/*
 * Drives the push path by broadcasting intents shaped like JPush's custom-message broadcast into
 * the app and draining the looper so the receiver runs. The resulting notification is read back
 * from the shadowed NotificationManager. A tap is simulated by building the activity named in the
 * notification's saved PendingIntent intent, and the test then checks what that activity did on
 * the test server and what it started next. The other tests cover a push for a message that no
 * longer exists, a forced logout, a push received while logged out, a push for another user id,
 * and the repeating alarm that sends the JPush registration id to the server.
 */
package cn.wl01.goods.module.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import backend.Messages;
import cn.jpush.android.api.JPushInterface;
import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;
import cn.wl01.goods.base.db.sharedpreferences.KVUsers;
import cn.wl01.goods.base.engine.MyUserManager;
import cn.wl01.goods.module.order.OrderListActivity;
import cn.wl01.goods.module.person.LoginWithAccountActivity;
import cn.wl01.goods.system.services.BaseDataService;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** JPush broadcasts → JPushReceiver → notification → OpenMsgActivity (J27); push id binding by AckAlarm/AckReceiver. */
public class PushTest extends AppTestBase {
	/**
	 * Both fields are built for each test instance, so every test starts from the application
	 * Robolectric has just created.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** What JPush broadcasts for a custom message. */
	private void jpush(String title, String message, JsonObject extras) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, message)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
		// The broadcast is delivered on the main looper, so the receiver has run only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification latest() {
		// Every notification is posted under one fixed id, so this returns the most recent one.
		return shadowOf(nm).getNotification(Notifications.Notification_Id);
	}

	/** Taps the notification: the activity its intent names. */
	private Intent tap(Notification n) {
		// Only the intent stored in the PendingIntent is read; nothing is sent, and the caller
		// builds the activity from it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void pushNotifiesAndItsTapOpensTheWaybills() {
		fetchKeys();
		logIn();
		JsonObject extras = Messages.push(server, 7, "回单自动确认", "运单的回单已自动确认", "order_recp_auto_conf", 1002);
		jpush("回单自动确认", "运单的回单已自动确认", extras);
		Notification n = latest();
		assertEquals("回单自动确认", shadowOf(n).getContentTitle());
		assertEquals("运单的回单已自动确认", shadowOf(n).getContentText());
		// KVUsers keeps the notification id as a string.
		assertEquals(String.valueOf(Notifications.Notification_Id), new KVUsers(app).getLNoticeS());
		// the device's speech engine comes up and reads the message out
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The message is spoken only after the engine reports a successful init, so the test
		// triggers that init by hand.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("运单的回单已自动确认", tts.getLastSpokenText());

		OpenMsgActivity open = Robolectric.buildActivity(OpenMsgActivity.class, tap(n)).setup().get();
		waitFor(open::isFinishing);
		// Opening the notification marks the newest server message read, with status 2.
		assertEquals(2, server.messages().get(server.messages().size() - 1).get("status").getAsInt());
		// the waybills over a Home started first (latest first here)
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(3, list.getIntExtra("typeId", 0));
		assertEquals("[5, 10, 15, 20]", list.getStringExtra("objectId"));
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNotificationWhoseMessageIsGoneSaysSoAndGoesHome() {
		fetchKeys();
		logIn();
		JsonObject extras = Messages.push(server, 7, "运单变更", "司机申请修改运费", "order_update", 1003);
		// The message is removed from the server after its push is built, so the tap cannot find
		// it.
		server.messages().clear();
		jpush("运单变更", "司机申请修改运费", extras);
		OpenMsgActivity open = Robolectric.buildActivity(OpenMsgActivity.class, tap(latest())).setup().get();
		waitFor(open::isFinishing);
		assertEquals("消息不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginElsewhereLogsOutAndItsNoticeOpensTheLogin() {
		logIn();
		JsonObject extras = new JsonObject();
		extras.addProperty("code", "exceptional_login");
		// User id 7 is the logged-in account; with the code "exceptional_login", the push logs
		// that account out.
		extras.addProperty("userId", 7);
		extras.addProperty("userName", "shipper01");
		jpush("下线通知", "您的账号已在其他设备登录", extras);
		// Both the in-memory user and the stored user are cleared.
		assertEquals(null, MyUserManager.getInstance(app).getUser());
		assertEquals("", new KVUsers(app).getUser());
		assertEquals(String.valueOf(Notifications.Notification_Id), new KVUsers(app).getNoticeS());
		assertEquals(LoginWithAccountActivity.class.getName(), tap(latest()).getComponent().getClassName());
	}

	@Test
	public void pushWhileLoggedOutKeepsTheNameForTheLoginScreen() {
		// With no login, the push still posts a notification and stores the user name, while the
		// stored user stays empty.
		jpush("新消息", "您有一条新的运单消息", Messages.push(server, 7, "新消息", "您有一条新的运单消息", "order_update", 1004));
		assertEquals("shipper01", new KVUsers(app).getUserName());
		assertEquals("", new KVUsers(app).getUser());
		LoginWithAccountActivity login = Robolectric.buildActivity(LoginWithAccountActivity.class, tap(latest())).setup().get();
		// The login screen opened from the notification shows the stored name.
		assertEquals("shipper01", ((TextView) login.findViewById(R.id.tv_lastusername)).getText().toString());
	}

	@Test
	public void ackAlarmBindsThePushId() {
		fetchKeys();
		logIn();
		// Starting Home is what schedules the repeating ack alarm.
		Robolectric.buildActivity(HomeActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm ack = alarms.getNextScheduledAlarm();
		// The alarm repeats every 60000 ms.
		assertEquals(60000, ack.getIntervalMs());
		KVUsers kv = new KVUsers(app);
		// Firing the alarm is simulated by broadcasting the intent its PendingIntent holds.
		app.sendBroadcast(shadowOf(ack.operation).getSavedIntent());
		waitFor(() -> !kv.getPushId().isEmpty());
		assertEquals(JPushInterface.getRegistrationID(app), kv.getPushId());
		// The server records the id under user 7, the account that is logged in.
		assertEquals(kv.getPushId(), Messages.of(server).pushIds().get(7));
		// The same firing also starts BaseDataService.
		assertEquals(BaseDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void pushForAnotherAccountIsIgnored() {
		logIn();
		JsonObject extras = new JsonObject();
		extras.addProperty("code", "order_update");
		extras.addProperty("userId", 8);
		// User id 8 is not the logged-in account, so the push posts no notification.
		jpush("运单变更", "司机申请修改运费", extras);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
