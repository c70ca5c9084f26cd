/*
 * Robolectric tests of what reaches the phone from elsewhere: a notice pushed as a notification, a
 * push addressed to another parent, the conflict screen after the same account logs in on a second
 * device, and the WeChat share round trip. otherDevice acts as that second client, calling the
 * backend over HTTP with its own identity header and, once logged in, the cookie it was given, so
 * its actions make the backend push to the device under test. The shadow of the notification
 * manager shows what the app posted.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renvivo.primarybaby.activity.ConflictActivity;
import com.renvivo.primarybaby.activity.NoticeActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

	/** Another device calls the server as the given user; returns its session cookie. */
	private String otherDevice(String path, String session, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.address() + path).openConnection();
		connection.setRequestProperty("User-Identity", "another-device");
		// A null session sends no cookie, as for the first login call.
		if (session != null) {
			connection.setRequestProperty("Cookie", session);
		}
		if (body != null) {
			// Enabling output makes HttpURLConnection send a POST; the whole JSON body is
			// URL-encoded before it is written.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(URLEncoder.encode(body, "UTF-8").getBytes("UTF-8"));
			}
		}
		// Opening the input stream sends the request and throws on an error status, so a failed
		// call fails the test; the body is never read.
		connection.getInputStream().close();
		// Null when the response sets no cookie.
		return connection.getHeaderField("Set-Cookie");
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** J31: a notice a teacher publishes elsewhere reaches the parent's phone as a notification that opens the notice list. */
	@Test
	public void pushedNoticeOpensTheList() throws Exception {
		home("13900000002", true);
		String teacher = otherDevice("v1_openteacher_teacherlogin?username=13800000001&userpassword=e14fcd72fc01736928c70c08a0328de5", null, null);
		// The teacher's session picks a school before the notice is added, so the three calls run
		// in this order.
		otherDevice("v1_openteacher_changeschoolids?schoolid=s1", teacher, null);
		// The only receiver is p2 of class c1, the parent logged in on this device.
		otherDevice("addnotify", teacher, "{\"content\":\"明早八点升旗\",\"receiver\":[{\"classid\":\"c1\",\"role\":\"1\",\"id\":\"p2\"}]}");
		waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		Notification notice = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("明早八点升旗", shadowOf(notice).getContentText().toString());
		assertEquals(NoticeActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** A push meant for another parent of the same phone's device shows nothing. */
	@Test
	public void pushForAnotherAccountIsIgnored() {
		home("13900000002", true);
		// The extras name parent p1, not p2 who is logged in on this device, so no notification
		// may appear.
		JPushInterface.push("13900000002", "通知", "给张爸爸的通知", "{\"nav\":0,\"val\":3,\"babyid\":\"st1\",\"parentids\":\"p1\"}");
		idle(500);
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	/** J31, J6: logging in to the same account on another device tells this one, which asks to log in again. */
	@Test
	public void loginElsewhereOpensConflict() throws Exception {
		home("13900000002", true);
		otherDevice("v1_openparent_parentslogin?username=13900000002&userpassword=e14fcd72fc01736928c70c08a0328de5", null, null);
		Activity[] conflict = new Activity[1];
		// The one-element array lets the lambda keep the activity it found.
		waitFor(() -> (conflict[0] = follow(null)) != null);
		assertEquals(ConflictActivity.class, conflict[0].getClass());
	}

	/** J32: a notice is shared to WeChat moments through the share dialog; WeChat's answer closes its callback screen. */
	@Test
	public void shareToWeChat() throws Exception {
		Activity screen = home("13900000002", true);
		ShareDialog share = new ShareDialog(screen, "通知分享", false);
		share.showShareUrl(backend.address() + "share?id=n1");
		ShadowDialog.getLatestDialog().findViewById(R.id.share_pengyouquan).performClick();
		// The last recorded request is the one the moments button just sent.
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		assertEquals(SendMessageToWX.Req.class, sent.getClass());
		assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.endsWith("share?id=n1"));
		// Scene 1 is the SDK's timeline scene, which sharing to moments selects.
		assertEquals(1, sent.scene);

		// Error code 0 is the SDK's success code; the callback screen must finish when it gets it.
		android.content.Intent answer = new android.content.Intent(screen, com.renvivo.primarybaby.parents.wxapi.WXEntryActivity.class)
				.putExtra("_wxapi_baseresp_errcode", 0);
		Activity entry = org.robolectric.Robolectric.buildActivity(com.renvivo.primarybaby.parents.wxapi.WXEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
	}
}
