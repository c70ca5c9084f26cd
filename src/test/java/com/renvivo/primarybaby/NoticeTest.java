/*
 * Robolectric tests of notices as teachers and parents see them, driven through the app's screens
 * against the test backend, whose store the tests also read directly. seedNotice writes one notice
 * straight into that store, with an image whose bytes are stored too, so three tests start without
 * a publishing step. The publishing test instead creates the notice through the UI and then
 * inspects what the backend stored. notices() opens the notice module from a home screen and
 * returns once the list has filled, and the tests then move between screens with the base class
 * helpers.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.GetNotifyRecipientActivity;
import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.activity.NoticeActivity;
import com.renvivo.primarybaby.activity.NoticeDetailActivity;
import com.renvivo.primarybaby.activity.ParentReadNotifyInfoActivity;
import com.renvivo.primarybaby.activity.PicturesSelectActivity;
import com.renvivo.primarybaby.activity.PublishNoticeActivity;
import com.renvivo.primarybaby.data.NoticeModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends AppTestBase {

	/** A notice from the head teacher of class 1 to its members, as if published. */
	private void seedNotice() throws Exception {
		// Recipients are p1, p2 and t2 and readers start empty, so every recipient counts as
		// unread until someone opens the notice; the image URL points at the backend's files path.
		backend.store.list("notices").put(new JSONObject().put("id", "n1").put("teacherid", "t1").put("content", "明天开家长会")
				.put("images", new JSONArray().put(backend.address() + "files/photo.png")).put("time", "2026-12-16 08:00:00")
				.put("recipients", new JSONArray().put("p1").put("p2").put("t2")).put("readers", new JSONArray()));
		// A 60 by 40 PNG is encoded in memory and stored under the name the image URL uses, so
		// loading the notice image gets real bitmap data.
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		backend.store.files.put("photo.png", png.toByteArray());
	}

	private static NoticeActivity notices(FrameActivity home) {
		NoticeActivity list = (NoticeActivity) module(home, "通知");
		ListView items = (ListView) list.findViewById(R.id.notify_list);
		// A count above 2 is taken as loaded; the tests then use position 1 as the notice.
		waitFor(() -> items.getAdapter().getCount() > 2);
		return list;
	}

	/** J12: a teacher publishes a notice with two photos to one class; its members but the author get it, others don't. */
	@Test
	public void teacherPublishesNoticeWithPhotos() throws Exception {
		galleryWithTwoPictures();
		FrameActivity home = home("13800000002", false);
		idle(500);
		home.findViewById(R.id.add).performClick();
		// The add button shows a popup listing classes; position 1 is the second class, and
		// choosing it opens the publishing screen.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.class_list)).performItemClick(null, 1, 1);
		Activity publish = follow(home);
		assertEquals(PublishNoticeActivity.class, publish.getClass());

		publish.findViewById(R.id.pn_recipient_add).performClick();
		Activity recipients = follow(publish);
		assertEquals(GetNotifyRecipientActivity.class, recipients.getClass());
		ExpandableListView classes = (ExpandableListView) recipients.findViewById(R.id.notify_classes_list);
		// Two group rows are expected; the second is checked by name, then ticked as the class the
		// notice goes to.
		waitFor(() -> classes.getChildCount() == 2);
		TextView second = (TextView) classes.getChildAt(1).findViewById(R.id.nrg_name);
		assertEquals("一年级2班", second.getText().toString());
		classes.getChildAt(1).findViewById(R.id.nrg_check_ico).performClick();
		recipients.findViewById(R.id.top_right).performClick();
		deliver(publish, recipients);

		((EditText) publish.findViewById(R.id.text_notice_content)).setText("周五春游，请带水壶");
		publish.findViewById(R.id.pn_add_photo).performClick();
		Activity gallery = follow(publish);
		assertEquals(PicturesSelectActivity.class, gallery.getClass());
		GridView pictures = (GridView) gallery.findViewById(R.id.pictures_grid);
		// Two grid items are picked, matching the two images the stored notice must have.
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 1, 1);
		gallery.findViewById(R.id.top_right).performClick();
		deliver(publish, gallery);
		publish.findViewById(R.id.top_right).performClick();
		assertTrue(publish.isFinishing());

		// optJSONArray returns null rather than throwing, so the wait also covers the time before
		// the notices list exists.
		waitFor(() -> backend.store.data.optJSONArray("notices") != null && backend.store.data.optJSONArray("notices").length() == 1);
		JSONObject notice = backend.store.data.getJSONArray("notices").getJSONObject(0);
		assertEquals("周五春游，请带水壶", notice.getString("content"));
		assertEquals(2, notice.getJSONArray("images").length());
		// read returns -1 on an empty stream, so a value of 0 or more proves the uploaded image
		// URL serves at least one byte.
		assertTrue(new URL(notice.getJSONArray("images").getString(0)).openStream().read() >= 0);
		// The stored recipients must be exactly p2, compared as the compact JSON text.
		assertEquals("[\"p2\"]", notice.getJSONArray("recipients").toString());
		NoticeActivity mine = notices(home);
		((ListView) mine.findViewById(R.id.notify_list)).performItemClick(null, 1, 1);
		// With one recipient and no readers yet, the author's detail view shows an unread count of
		// one.
		assertEquals("未读1人", ((TextView) follow(mine).findViewById(R.id.nd_unread)).getText().toString());
	}

	/** J10, J11: a parent sees the notice unread in the list, opens it (which marks it read) and the author's page; the teacher sees who hasn't read it. */
	@Test
	public void parentReadsNotice() throws Exception {
		seedNotice();
		NoticeActivity list = notices(home("13900000002", true));
		ListView items = (ListView) list.findViewById(R.id.notify_list);
		// Position 1 holds the seeded notice, which starts unread for this parent.
		NoticeModel notice = (NoticeModel) items.getItemAtPosition(1);
		assertEquals(1, notice.getUnread());
		items.performItemClick(null, 1, 1);
		Activity detail = follow(list);
		assertEquals(NoticeDetailActivity.class, detail.getClass());
		assertEquals("明天开家长会", ((TextView) detail.findViewById(R.id.nd_content)).getText().toString());
		// Opening the detail must record this parent, p2, as the only reader; the check matches
		// the compact text org.json writes, with no spaces.
		waitFor(() -> backend.store.data.toString().contains("\"readers\":[\"p2\"]"));
		detail.findViewById(R.id.nd_avatar).performClick();
		Activity author = follow(detail);
		waitFor(() -> "王老师".contentEquals(((TextView) author.findViewById(R.id.people_name)).getText()));

		FrameActivity teacher = home("13800000001", false);
		NoticeActivity mine = notices(teacher);
		((ListView) mine.findViewById(R.id.notify_list)).performItemClick(null, 1, 1);
		Activity teacherDetail = follow(mine);
		// Recipients p1, p2 and t2 minus the reader p2 leave p1 and t2, so the teacher sees two
		// unread.
		assertEquals("未读2人", ((TextView) teacherDetail.findViewById(R.id.nd_unread)).getText().toString());
		teacherDetail.findViewById(R.id.nd_unread).performClick();
		Activity unread = follow(teacherDetail);
		assertEquals(ParentReadNotifyInfoActivity.class, unread.getClass());
		waitFor(() -> "2人未读".equals(((TextView) unread.findViewById(R.id.unread_count)).getText().toString()));
	}

	/** J10: the publishing teacher deletes the notice from the list, and shares it to WeChat. */
	@Test
	public void teacherSharesAndDeletesNotice() throws Exception {
		seedNotice();
		NoticeActivity list = notices(home("13800000001", false));
		ListView items = (ListView) list.findViewById(R.id.notify_list);
		// getChildAt counts visible rows, so index 1 is the same row as adapter position 1 while
		// the list is not scrolled.
		View row = items.getChildAt(1);
		row.findViewById(R.id.n_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
		// Sharing is checked only by the WeChat SDK stub having recorded at least one request.
		assertFalse(WXAPIFactory.sentRequests.isEmpty());
		row.findViewById(R.id.n_delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
		// Deleting must empty the store's notices list once the confirm dialog's right button is
		// clicked.
		waitFor(() -> backend.store.data.optJSONArray("notices").length() == 0);
	}

	/** J13: a notice's photo opens full screen, is saved to the device and shared. */
	@Test
	public void photoOpensFullScreen() throws Exception {
		seedNotice();
		NoticeActivity list = notices(home("13900000002", true));
		((ListView) list.findViewById(R.id.notify_list)).performItemClick(null, 1, 1);
		Activity detail = follow(list);
		GridView photos = (GridView) detail.findViewById(R.id.nd_img_gridview);
		photos.performItemClick(null, 0, 0);
		Activity browse = follow(detail);
		assertEquals(ImageBrowseActivity.class, browse.getClass());
		View image = browse.findViewById(R.id.gallery_image);
		// The long press waits until the progress bar is gone, so the image has loaded before it
		// is saved or shared.
		waitFor(() -> browse.findViewById(R.id.load_pb).getVisibility() == View.GONE);
		image.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.img_save).performClick();
		// Only the start of the toast is compared.
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("图片已保存到相册"));
		image.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.img_share).performClick();
		// The count is taken before the share, so the check needs exactly one new request whatever
		// earlier steps sent.
		int shared = WXAPIFactory.sentRequests.size();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
		assertEquals(shared + 1, WXAPIFactory.sentRequests.size());
	}
}
