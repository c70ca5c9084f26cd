/*
 * These tests cover parent–teacher messaging and video. Each side in turn signs in and opens its
 * conversations, and the backend store lets one side see what the other sent. Two list helpers
 * wait for counts that include the list's header and footer views, and they scroll a row into view
 * before tapping it. The download test runs its own HTTP server to control lengths and to cut off
 * one answer. The recorder test adds a camera to the shadow device before opening the recorder.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.renvivo.primarybaby.activity.ChatActivity;
import com.renvivo.primarybaby.activity.ContactsParentActivity;
import com.renvivo.primarybaby.activity.ImageBrowseActivity;
import com.renvivo.primarybaby.activity.MessageActivity;
import com.renvivo.primarybaby.activity.VideoRecordActivity;
import com.renvivo.primarybaby.controller.VideoController;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.data.MessageListModel;
import com.renvivo.primarybaby.http.RenvivoFileAsyncTask;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.LongClickMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestBase {

	private static MessageActivity conversations(FrameActivity home) {
		// The conversations screen is reached through the home screen's module entry.
		return (MessageActivity) module(home, "家长留言");
	}

	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
		// Tapping send uses whatever text is in the box, so an empty box tests the empty case.
		chat.findViewById(R.id.chat_edit_send).performClick();
	}

	/** Waits until the list shows that many rows of its own, besides the pull-down header and the footer. */
	private static ListView rows(Activity screen, int id, int rows) {
		ListView list = (ListView) screen.findViewById(id);
		// The adapter count includes the header and footer views, so the wait compares against
		// rows plus both counts. The first row of data is therefore at position 1 in these lists.
		waitFor(() -> list.getAdapter().getCount() == rows + list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The row at that position, scrolled into view. */
	private static View row(ListView list, int position) {
		// `setSelection` scrolls the row into view. `getChildAt` counts from the first visible
		// row, and it returns null if the row has not been laid out.
		list.setSelection(position);
		idle(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static ListView history(ChatActivity chat, int messages) {
		return rows(chat, R.id.chat_list, messages);
	}

	/** J18, J19: a parent writes to a teacher; the teacher sees the unread conversation, answers with text and a photo; the parent sees both on the right sides, opens the photo and deletes a message; a camera result with no photo taken on this screen (as after the app was restarted) sends nothing. */
	@Test
	public void parentAndTeacherChat() throws Exception {
		MessageActivity parentList = conversations(home("13900000002", true));
		parentList.findViewById(R.id.top_right).performClick();
		Activity contacts = follow(parentList);
		assertEquals(ContactsParentActivity.class, contacts.getClass());
		ListView teachers = (ListView) contacts.findViewById(R.id.contact_teach_list);
		// The list must hold four entries. The loop below looks for the named teacher among the
		// rows whose view type is 1. If that teacher is missing, the loop runs past the end of the
		// list and the adapter lookup fails.
		waitFor(() -> teachers.getCount() == 4);
		int row = 0;
		while (teachers.getAdapter().getItemViewType(row) != 1 || !"王老师".equals(((com.renvivo.primarybaby.data.ContactTeacherModel) teachers.getItemAtPosition(row)).getName())) {
			row++;
		}
		teachers.performItemClick(null, row, row);
		ChatActivity chat = (ChatActivity) follow(contacts);
		type(chat, "王老师好，明天孩子请假一天");
		history(chat, 1);

		MessageActivity teacherList = conversations(home("13800000001", false));
		ListView conversations = rows(teacherList, R.id.message_list, 1);
		MessageListModel conversation = (MessageListModel) conversations.getItemAtPosition(1);
		assertEquals("刘妈妈", conversation.getName());
		// Opening this conversation must mark the parent's message as read in the store.
		assertEquals(1, conversation.getUnreadnum());
		conversations.performItemClick(null, 1, 1);
		ChatActivity answer = (ChatActivity) follow(teacherList);
		history(answer, 1);
		waitFor(() -> backend.store.data.optJSONArray("messages").toString().contains("\"read\":true"));
		type(answer, "好的，收到");
		history(answer, 2);
		galleryWithTwoPictures();
		// Tapping send with an empty box must add nothing, because the history counts 3 after the
		// photo and not 4.
		answer.findViewById(R.id.chat_edit_send).performClick();
		answer.findViewById(R.id.chat_edit_expand_image).performClick();
		// The image dialog's album button opens the gallery screen, whose chosen picture is
		// returned with `deliver`.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		Activity gallery = follow(answer);
		((GridView) gallery.findViewById(R.id.pictures_grid)).performItemClick(null, 0, 0);
		gallery.findViewById(R.id.top_right).performClick();
		deliver(answer, gallery);
		history(answer, 3);

		MessageActivity again = conversations(home("13900000002", true));
		ListView mine = rows(again, R.id.message_list, 1);
		mine.performItemClick(null, 1, 1);
		ChatActivity chatAgain = (ChatActivity) follow(again);
		ListView list = history(chatAgain, 3);
		Message first = (Message) list.getItemAtPosition(1);
		Message photo = (Message) list.getItemAtPosition(3);
		// In the parent's view, the parent's own first message is on the right, and the teacher's
		// photo, which has tag `"1"`, is on the left.
		assertTrue(first.isRight());
		assertEquals("1", photo.getTag());
		assertTrue(!photo.isRight());
		// `onActivityResult` is protected, so it is called through reflection. Request 2000 with
		// `RESULT_OK` and no intent, on a screen that took no photo, must leave the history at
		// three messages.
		java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
		result.setAccessible(true);
		result.invoke(chatAgain, 2000, Activity.RESULT_OK, null);
		history(chatAgain, 3);
		View photoRow = row(list, 3);
		photoRow.findViewById(R.id.chat_content).performClick();
		assertEquals(ImageBrowseActivity.class, follow(chatAgain).getClass());

		row(list, 1).findViewById(R.id.chat_content).performLongClick();
		idle(200);
		// The long-press menu is a dialog fragment, and it is the first fragment of the chat
		// screen. Its first item deletes the message, both in the list and on the server.
		LongClickMessageDialog menu = (LongClickMessageDialog) chatAgain.getSupportFragmentManager().getFragments().get(0);
		((android.app.AlertDialog) menu.getDialog()).getListView().performItemClick(null, 0, 0);
		history(chatAgain, 2);
		assertEquals(2, backend.store.data.getJSONArray("messages").length());
	}

	/** J19: a video message in the history opens the player, which starts once the clip is ready. */
	@Test
	public void videoMessagePlays() throws Exception {
		// The file holds four bytes. The player is only given its URL, so its content does not
		// matter.
		backend.store.files.put("v.mp4", new byte[]{0, 0, 0, 24});
		// The seed is a message from the teacher to the parent with tag `"3"`. Its content is the
		// backend URL of the file, and it is unread.
		backend.store.list("messages").put(new org.json.JSONObject().put("id", "m1").put("from", "t1").put("to", "p2").put("torole", "10")
				.put("tag", "3").put("content", backend.address() + "files/v.mp4").put("thumburl", "").put("time", "2026-12-16 09:00:00").put("read", false));
		MessageActivity list = conversations(home("13900000002", true));
		rows(list, R.id.message_list, 1).performItemClick(null, 1, 1);
		ChatActivity chat = (ChatActivity) follow(list);
		ListView history = history(chat, 1);
		// A message with tag `"3"` is shown with view type 2.
		assertEquals(2, ((Message) history.getItemAtPosition(1)).getViewtype());
		row(history, 1).findViewById(R.id.chat_content).performClick();
		Activity player = follow(chat);
		assertEquals(com.renvivo.primarybaby.activity.VideoPlayActivity.class, player.getClass());

		VideoView video = (VideoView) player.findViewById(R.id.video_media);
		waitFor(() -> shadowOf(video).getVideoPath() != null);
		// `ShadowMediaPlayer` can only prepare a source whose media info is registered: here a
		// duration of 1000 and no preparation delay. Without it, `prepare` throws.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadowOf(video).getVideoPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer clip = new MediaPlayer();
		clip.setDataSource(shadowOf(video).getVideoPath());
		clip.prepare();
		// The app's prepared listener is handed a player that is already prepared, and the
		// listener must start it.
		shadowOf(video).getOnPreparedListener().onPrepared(clip);
		assertTrue(clip.isPlaying());
		assertTrue(shadowOf(video).getVideoPath().endsWith("/v.mp4"));
	}

	/** J19: videos download whole when the server sends no length, two at once each into their own file, and one cut off leaves no file that would pass for whole later. */
	@Test
	public void videosDownload() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
		server.createContext("/", exchange -> {
			try {
				// The cut answer announces 100 bytes but sends only its path. The others pass 0,
				// which means no length is sent and the body is streamed until close.
				exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/cut.mp4") ? 100 : 0);
				// Each body is its own path, so a file's content shows which request filled it.
				exchange.getResponseBody().write(exchange.getRequestURI().getPath().getBytes("UTF-8"));
				exchange.close();
			} finally {
				// counted also when closing the cut answer fails for its missing bytes
				served.incrementAndGet();
			}
		});
		server.start();
		try {
			String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// The controller is built with the application context, outside any activity.
			VideoController videos = new VideoController(RenvivoAppction.getDataInitConfig(), new RenvivoHandler(RuntimeEnvironment.getApplication(), null));
			Map<String, Integer> done = new ConcurrentHashMap<>();
			RenvivoFileAsyncTask.DownProgressListener listener = (progress, file) -> done.put(file.getName(), progress);
			File a = videos.downVideoFile(address + "a.mp4", listener);
			File b = videos.downVideoFile(address + "b.mp4", listener);
			File cut = videos.downVideoFile(address + "cut.mp4", listener);
			// The test waits until two downloads have reported and all three requests have been
			// served, including the cut one.
			waitFor(() -> done.size() == 2 && served.get() == 3);
			// The extra idle gives a late report for the cut file time to arrive, so the size
			// check below would catch it.
			idle(1000);
			assertEquals(Integer.valueOf(1), done.get("a.mp4"));
			assertEquals("/b.mp4", new String(Files.readAllBytes(b.toPath()), "UTF-8"));
			// The cut download must leave no file behind that could later pass for a complete one.
			assertFalse(cut.exists());
			assertEquals(2, done.size());
		} finally {
			server.stop(0);
		}
	}

	/** J19: the video recorder opens its camera, and back from the list of recorded videos its preview is there again. */
	@Test
	public void recorderPreviewComesBack() {
		// The recorder needs the camera feature and one registered camera to open a camera in the
		// shadow environment.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
		Activity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.record_preview);
		// Shadow surfaces are never created on their own, so each registered callback is told
		// directly that the preview surface exists.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The test opens the list of recorded videos and comes back. The preview must still be
		// attached to a parent view afterwards.
		recorder.findViewById(R.id.record_show_history).performClick();
		recorder.onBackPressed();
		assertNotNull(preview.getParent());
	}
}
