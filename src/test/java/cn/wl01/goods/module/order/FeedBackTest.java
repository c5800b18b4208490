/*
 * Drives the feedback screen end to end under Robolectric, with the main looper paused so every
 * step that needs time advances it explicitly. openFeedBack reaches the screen from Home's tab at
 * index 2, takePhoto feeds a generated JPEG through the camera intent, and the main test records a
 * synthetic tone as the voice note before sending. The outcome is checked against what `server`
 * stored: one suggestion with its text, three photo ids and one voice id, and the files behind
 * those ids. Both tests call fetchKeys and then logIn before openFeedBack.
 */
package cn.wl01.goods.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import backend.BackendServer.StoredFile;
import backend.Messages;
import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.HomeActivity;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Me → 意见反馈 (J29): text, three camera photos and a voice note, uploaded and sent as one suggestion. */
public class FeedBackTest extends AppTestBase {
	/**
	 * Used to read the expected toast texts from resources, so each comparison follows the app's
	 * own string table.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets the app's clock run (100 ms a step) until done holds. */
	private static void run(BooleanSupplier done) {
		// On each pass of the waitFor check, the main looper's clock moves 100 ms so delayed posts
		// and timers fire, and then done is tested.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/**
	 * idle() lets the Me tab build its views before rl_me_feedback is clicked. The started intent
	 * is asserted to target OrderFeedBackActivity and is then reused to build it, so any extras
	 * Home put in it reach the screen.
	 */
	private OrderFeedBackActivity openFeedBack() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rl_me_feedback).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderFeedBackActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(OrderFeedBackActivity.class, next).setup().get();
	}

	/** Card → 拍照; the camera writes a picture where it was asked to. */
	private void takePhoto(OrderFeedBackActivity fb, int card, int rgb) throws Exception {
		// The card opens a dialog whose camera item starts ACTION_IMAGE_CAPTURE for a result,
		// which is read back as the next started-for-result intent.
		fb.findViewById(card).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(fb).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Each pixel is rgb XOR x*y, so every photo has real content that differs by colour. For
		// example, at x=2, y=3 with rgb 0x3366cc the pixel is 0x3366cc ^ 6 = 0x3366ca.
		BufferedImage img = new BufferedImage(960, 720, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 720; y++) {
			for (int x = 0; x < 960; x++) {
				img.setRGB(x, y, rgb ^ (x * y));
			}
		}
		// no camera app here: the picture goes to the file behind the FileProvider address
		Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file name is the last segment of EXTRA_OUTPUT and the folder is the activity's
		// external Pictures directory, so the screen finds the picture at the place it asked for.
		ImageIO.write(img, "jpg", new File(fb.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()));
		// The result carries null data, as a camera that wrote to EXTRA_OUTPUT would return, so
		// the screen has only that file to go on.
		shadowOf(fb).receiveResult(camera, Activity.RESULT_OK, null);
		// photos are named by the second they are taken (wall clock)
		Thread.sleep(1000);
	}

	/**
	 * Times and coordinates are all 0, so the action is the only thing that distinguishes the
	 * events sent.
	 */
	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void textPhotosAndVoiceGoOutAsOneSuggestion() throws Exception {
		fetchKeys();
		logIn();
		OrderFeedBackActivity fb = openFeedBack();
		((EditText) fb.findViewById(R.id.ed_msg)).setText("司机到达时间与约定不符，希望增加提醒");
		// Three cards get three distinct colours. Each takePhoto call sleeps a second so that the
		// three file names differ.
		takePhoto(fb, R.id.iv_card1, 0x3366cc);
		takePhoto(fb, R.id.iv_card2, 0xcc6633);
		takePhoto(fb, R.id.iv_card3, 0x33cc66);

		// hold the mic for three seconds; the microphone gives a 440 Hz tone in real time
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The sample counter is kept across reads so the sine wave continues without a jump
			// from one buffer to the next.
			int n;

			@Override
			public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
				try {
					// Sleeping size/16 ms paces reads in real time: 8000 samples a second of 2
					// bytes each is 16 bytes per ms, so a 3200-byte read waits 200 ms. The wait is
					// at least 1 ms, and an interrupt returns 0 bytes.
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					return 0;
				}
				// Samples are written little-endian, low byte first. The i + 1 < off + size test
				// stops before an odd trailing byte, which is still included in the returned size.
				for (int i = off; i + 1 < off + size; i += 2, n++) {
					// Amplitude 8000 at 440 Hz with an 8000 Hz sample rate gives one cycle about
					// every 18.2 samples.
					short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000));
					buf[i] = (byte) s;
					buf[i + 1] = (byte) (s >> 8);
				}
				return size;
			}
		});
		// Each round gives the recording thread 100 ms of real time and the screen's clock one
		// second, so by release the hold measured on the looper is three seconds.
		touch(fb.findViewById(R.id.iv_voice), MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		touch(fb.findViewById(R.id.iv_voice), MotionEvent.ACTION_UP);
		// After release the test waits until view_play is shown before it removes the tone source.
		run(() -> fb.findViewById(R.id.view_play).getVisibility() == View.VISIBLE);
		ShadowAudioRecord.clearSource();

		// the clip (one second here) is played to its end, and its player is let go
		ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		fb.findViewById(R.id.view_play).performClick();
		run(() -> app.getString(R.string.free_back_play_finish).equals(ShadowToast.getTextOfLatestToast()));
		// State END means release() was called after playback reached its end.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

		fb.findViewById(R.id.tv_title_bar_save).performClick();
		run(() -> app.getString(R.string.free_back_sucess).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(fb.isFinishing());

		// Only the first stored suggestion is read; its text must match the field exactly.
		JsonObject s = Messages.of(server).suggestions().get(0);
		assertEquals("7", s.get("userId").getAsString());
		assertEquals("0", s.get("orderId").getAsString());
		assertEquals("司机到达时间与约定不符，希望增加提醒", s.get("context").getAsString());
		assertEquals(3, s.getAsJsonArray("picFileIds").size());
		StoredFile voice = null;
		int photos = 0;
		// The stored file whose id equals voiceFileId is taken as the voice note. Other files
		// count as photos when their id appears in quotes in the picFileIds JSON text; the quotes
		// keep an id such as 1 from matching inside "12".
		for (StoredFile f : server.files().values()) {
			if (f.id.equals(s.get("voiceFileId").getAsString())) voice = f;
			else if (s.getAsJsonArray("picFileIds").toString().contains("\"" + f.id + "\"")) {
				// Each photo must be stored as image/jpeg with a name starting small_wlcar_; the
				// name is used as the failure message.
				assertTrue(f.name, f.name.startsWith("small_wlcar_") && f.contentType.equals("image/jpeg"));
				photos++;
			}
		}
		assertEquals(3, photos);
		// The voice file must start with RIFF and be longer than the 44-byte WAV header, so it
		// holds some audio after the header.
		assertEquals("RIFF", new String(Arrays.copyOf(voice.bytes, 4), StandardCharsets.US_ASCII));
		assertTrue(voice.bytes.length > 44);
	}

	@Test
	public void nothingEnteredIsNotSent() {
		fetchKeys();
		logIn();
		OrderFeedBackActivity fb = openFeedBack();
		View send = fb.findViewById(R.id.tv_title_bar_save);
		// Send is disabled both for empty text and for text made only of spaces.
		assertFalse(send.isEnabled());
		((EditText) fb.findViewById(R.id.ed_msg)).setText("   ");
		assertFalse(send.isEnabled());
		// the screen's own check behind the disabled button
		send.performClick();
		// performClick runs the listener even on a disabled view, so this toast comes from the
		// screen itself, and the list of stored suggestions stays empty.
		assertEquals(app.getString(R.string.free_back_enter), ShadowToast.getTextOfLatestToast());
		assertTrue(Messages.of(server).suggestions().isEmpty());
	}
}
