package cn.wl01.goods.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.wl01.app.goods.R;
import cn.wl01.goods.AppTestBase;
import cn.wl01.goods.cm.photo.GalleryActivity;
import cn.wl01.goods.cm.photo.PhotoSelectActivity;
import cn.wl01.goods.cm.widget.PictureButton;
import cn.wl01.goods.module.order.OrderFeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The photo pickers hand the chosen file's path back to the screen that asked. */
public class PhotoPickerTest extends AppTestBase {
	/**
	 * One fixed path is used by every answer, so each assertion compares against the same string.
	 */
	private static final String PATH = "/storage/emulated/0/DCIM/Camera/IMG_0042.jpg";

	/** The media store as the gallery app's content:// answer is read: one row with the file path. */
	public static class MediaStore_ extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds one value, so it fits only a one-column projection;
			// MatrixCursor.addRow throws if the lengths differ.
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("42")) {
				c.addRow(new Object[] { PATH });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true tells the framework that the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Runs GalleryActivity as started by the intent, answers its gallery request, returns its result. */
	private static ShadowActivity gallery(Intent intent, int resultCode, Uri answer) {
		// setup runs the activity through create, start and resume, so its pick request has
		// already been started by the time this returns.
		Activity act = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// A null answer becomes a null data intent, which is how a cancelled pick arrives.
		shadowOf(act).receiveResult(pick.intent, resultCode, answer == null ? null : new Intent().setData(answer));
		// GalleryActivity finishes after any answer, including a cancel.
		assertTrue(act.isFinishing());
		return shadowOf(act);
	}

	@Test
	public void galleryTurnsTheChosenImageIntoItsPath() {
		// The provider must be registered before the content URI below is resolved.
		Robolectric.setupContentProvider(MediaStore_.class, "media");
		Intent intent = new Intent();
		// Traced: the URI ends in "42", the provider returns the row holding PATH, and that row
		// becomes the extra, with result code 2021.
		ShadowActivity g = gallery(intent, Activity.RESULT_OK, Uri.parse("content://media/external/images/media/42"));
		assertEquals(2021, g.getResultCode());
		assertEquals(PATH, g.getResultIntent().getStringExtra("pickphoto_local_tag"));

		g = gallery(intent, Activity.RESULT_OK, Uri.fromFile(new java.io.File(PATH)));
		assertEquals(PATH, g.getResultIntent().getStringExtra("pickphoto_local_tag"));

		g = gallery(intent, Activity.RESULT_CANCELED, null);
		// A cancel is passed on as RESULT_CANCELED with no result intent.
		assertEquals("cancel gives no path", Activity.RESULT_CANCELED, g.getResultCode());
		assertNull(g.getResultIntent());
	}

	@Test
	public void photoPreviewConfirmsOrDeletes() {
		// The intent is reused for all three launches; the showdel extra is added to it only for
		// the last one.
		Intent intent = new Intent().putExtra("pickphoto_local_tag", PATH);
		PhotoSelectActivity act = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
		act.findViewById(R.id.btn_photo_ok).performClick();
		assertEquals(2021, shadowOf(act).getResultCode());
		assertEquals(PATH, shadowOf(act).getResultIntent().getStringExtra("pickphoto_local_tag"));
		assertTrue(act.isFinishing());

		act = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
		act.findViewById(R.id.btn_photo_del).performClick();
		// Delete finishes with 2023 instead of the 2021 that confirm gives, and the feedback
		// screen uses the difference to clear the card.
		assertEquals(2023, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());

		// When the extra is absent, as in the first two launches, the delete button is shown;
		// false hides it.
		intent.putExtra("pickphoto_showdel", false);
		act = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
		assertEquals(View.GONE, act.findViewById(R.id.btn_photo_del).getVisibility());
	}

	/** Feedback: a card takes the path picked from the gallery, loses it when deleted in the preview, and takes a new photo's file. */
	@Test
	public void feedbackCardTakesThePickedPathAndDropsItOnDelete() {
		logIn();
		Intent start = new Intent().putExtra("orderid", "42");
		OrderFeedBackActivity feedback = Robolectric.buildActivity(OrderFeedBackActivity.class, start).setup().get();
		PictureButton card = (PictureButton) feedback.findViewById(R.id.iv_card1);
		assertEquals("the card's caption comes from its XML attribute", "图片1", card.getText());
		View send = feedback.findViewById(R.id.tv_title_bar_save);
		// Send stays disabled until at least one card holds a path.
		assertFalse(send.isEnabled());

		card.performClick();
		// Tapping an empty card opens a chooser dialog with gallery and camera items.
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_photo).performClick();
		ShadowActivity.IntentForResult req = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(GalleryActivity.class.getName(), req.intent.getComponent().getClassName());
		ShadowActivity g = gallery(req.intent, Activity.RESULT_OK, Uri.fromFile(new java.io.File(PATH)));
		// The gallery's result is passed back to the feedback screen against the request intent it
		// started.
		shadowOf(feedback).receiveResult(req.intent, g.getResultCode(), g.getResultIntent());
		assertEquals(PATH, card.getValue());
		assertTrue(send.isEnabled());

		// A card that already holds a path opens the preview with that path instead of the
		// chooser.
		card.performClick();
		req = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(PATH, req.intent.getStringExtra("pickphoto_local_tag"));
		PhotoSelectActivity preview = Robolectric.buildActivity(PhotoSelectActivity.class, req.intent).setup().get();
		preview.findViewById(R.id.btn_photo_del).performClick();
		// The preview's result code 2023 empties the card's value, which disables send again.
		shadowOf(feedback).receiveResult(req.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals("", card.getValue());
		assertFalse(send.isEnabled());

		card.performClick();
		// The card is empty again, so the chooser opens, and this time the camera item is chosen.
		ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
		req = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
		Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		// The camera returns no data intent; the card takes the file behind the output URI, which
		// is checked here through the URI's last segment.
		shadowOf(feedback).receiveResult(req.intent, Activity.RESULT_OK, null);
		assertTrue(card.getValue().endsWith(out.getLastPathSegment()));
		assertTrue(send.isEnabled());
	}
}
