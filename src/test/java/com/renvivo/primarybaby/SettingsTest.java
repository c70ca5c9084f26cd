/*
 * Robolectric tests that open the settings screen from the home's 我的 tab and exercise its rows
 * (update check and download, cache clearing, about, feedback, help, trusted devices,
 * announcements) and the system-message module. Each test seeds or edits the in-process backend's
 * store before logging in, then drives views by id and checks both the screens and what the store
 * holds afterwards. Work that finishes later than the click, such as answers, downloads and link
 * fetches, is awaited with waitFor polls instead of a single check.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.AboutActivity;
import com.renvivo.primarybaby.activity.AnnouncementActivity;
import com.renvivo.primarybaby.activity.FeedbackActivity;
import com.renvivo.primarybaby.activity.SettingActivity;
import com.renvivo.primarybaby.activity.SystemDetailActivity;
import com.renvivo.primarybaby.activity.SystemNewActivity;
import com.renvivo.primarybaby.activity.VerifyDeviceListActivity;
import com.renvivo.primarybaby.activity.WebViewActivity;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.UpdateTipDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	/**
	 * Clicks my_setting from the 我的 tab and asserts that the activity followed from home is a
	 * SettingActivity, so a test that reaches the wrong screen fails here and not at a later view
	 * lookup.
	 */
	private static Activity settings(FrameActivity home) {
		tab(home, "我的");
		home.findViewById(R.id.my_setting).performClick();
		Activity settings = follow(home);
		assertEquals(SettingActivity.class, settings.getClass());
		return settings;
	}

	/** J28: a newer version is offered in the settings and downloaded, then handed to the installer. */
	@Test
	public void newVersionIsDownloaded() throws Exception {
		// the device's package installer, which takes the downloaded file
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		// An intent filter for a view intent with the APK type and the default category, added to
		// the shadow package manager, so that the installer intent the download starts resolves to
		// this component.
		IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
		apk.addDataType("application/vnd.android.package-archive");
		apk.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, apk);
		// The store's version record gets versioncode 177, a two-line tips text and an apk value,
		// and the settings read these during their update check.
		backend.store.data.getJSONObject("version").put("versioncode", 177).put("tips", "检测到新的版本\n修复问题").put("apk", "APK");
		Activity settings = settings(home("13900000002", true));
		// The update row is clicked only after the new-version marker shows, so the check's answer
		// is already in.
		waitFor(() -> settings.findViewById(R.id.version_info_pic).getVisibility() == View.VISIBLE);
		settings.findViewById(R.id.updatelayoutId).performClick();
		UpdateTipDialog tip = (UpdateTipDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, ((ListView) tip.findViewById(R.id.update_list)).getCount());
		tip.findViewById(R.id.update_ok).performClick();
		// The download ends asynchronously, so this polls until the next started activity's intent
		// has the APK type; peek leaves the intent in the queue.
		waitFor(() -> {
			Intent install = shadowOf(settings).peekNextStartedActivity();
			return install != null && "application/vnd.android.package-archive".equals(install.getType());
		});
	}

	/** J28: with the current version the settings say so; the cache is cleared; about, feedback and help (its link fetched by the settings) open. */
	@Test
	public void settingsRows() throws Exception {
		FrameActivity home = home("13900000002", true);
		// This waits for the home's own fetch of the help link and only then clears the links, so
		// that fetch cannot put the link back and any later userhelp entry must come from the
		// settings.
		waitFor(() -> DataInitConfig.getInstance().links.containsKey("userhelp"));
		// without the home's help link, the settings fetch it themselves
		DataInitConfig.getInstance().links.clear();
		Activity settings = settings(home);
		// The click repeats inside the wait, so a click made before the version check has answered
		// is retried until the latest toast says this is already the newest version.
		waitFor(() -> {
			settings.findViewById(R.id.updatelayoutId).performClick();
			return "你安装的已经是最新版本了".equals(ShadowToast.getTextOfLatestToast());
		});
		// Clearing the cache asks first, and confirm_right in the ConfirmDialog accepts.
		settings.findViewById(R.id.cleanlayoutId).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();

		settings.findViewById(R.id.aboutUslayoutId).performClick();
		Activity about = follow(settings);
		assertEquals(AboutActivity.class, about.getClass());
		// The about screen shows the app's version name, V3.1.2.
		assertEquals("V3.1.2", ((TextView) about.findViewById(R.id.version)).getText().toString());

		settings.findViewById(R.id.rl_feedback).performClick();
		Activity feedback = follow(settings);
		assertEquals(FeedbackActivity.class, feedback.getClass());
		((EditText) feedback.findViewById(R.id.feed_edit_txt)).setText("希望增加请假功能");
		feedback.findViewById(R.id.top_right).performClick();
		// The feedback array is absent from the store until the first post, so optJSONArray is
		// checked for null before its length. Exactly one entry is expected, and its descript must
		// be the typed text.
		waitFor(() -> backend.store.data.optJSONArray("feedback") != null && backend.store.data.optJSONArray("feedback").length() == 1);
		assertEquals("希望增加请假功能", backend.store.data.getJSONArray("feedback").getJSONObject(0).getString("descript"));

		// the help row does nothing until the settings' own fetch of the link has returned
		waitFor(() -> DataInitConfig.getInstance().links.containsKey("userhelp"));
		settings.findViewById(R.id.rl_usehelp).performClick();
		Activity help = follow(settings);
		assertEquals(WebViewActivity.class, help.getClass());
		assertTrue(shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl().endsWith("help.html"));
	}

	/** J28: the account's trusted devices are listed and one is removed. */
	@Test
	public void trustedDeviceIsRemoved() throws Exception {
		// Parent p2 gets one trusted device, other-phone, so the list should show exactly one row.
		backend.store.byId("parents", "p2").put("devices", new JSONArray().put("other-phone"));
		Activity settings = settings(home("13900000002", true));
		settings.findViewById(R.id.rl_protectedSwitch).performClick();
		Activity devices = follow(settings);
		assertEquals(VerifyDeviceListActivity.class, devices.getClass());
		ListView list = (ListView) devices.findViewById(R.id.device_list);
		waitFor(() -> list.getCount() == 1);
		// A click with a null view at position 0 picks the only device. Confirming should empty
		// both the list and p2's devices array in the store.
		list.performItemClick(null, 0, 0);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
		waitFor(() -> list.getCount() == 0);
		assertEquals(0, backend.store.byId("parents", "p2").getJSONArray("devices").length());
	}

	/** J29: a system message whose time comes in another form is listed without a time. */
	@Test
	public void messageWithOddTimeIsListed() throws Exception {
		// A fifth system message is added, with its time in the other form the test is about and
		// with no readers yet.
		backend.store.list("systemmessages").put(new org.json.JSONObject().put("id", "m9").put("title", "放假").put("content", "元旦放假一天")
				.put("time", "2026-12-16").put("readers", new org.json.JSONArray()));
		ListView list = (ListView) module(home("13900000002", true), "系统消息").findViewById(R.id.list);
		// The module lists five messages: four from the seed, as the next test counts, plus the
		// one added above. idle(100) gives the list time to lay out its rows before they are read.
		waitFor(() -> list.getAdapter().getCount() == 5);
		idle(100);
		// Only rows laid out as children are searched. The test returns as soon as the added
		// message's row is found with an empty time, and fails with not listed if no row matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.system_new_content);
			if (content != null && "元旦放假一天".contentEquals(content.getText())) {
				assertEquals("", ((TextView) list.getChildAt(i).findViewById(R.id.system_new_time)).getText().toString());
				return;
			}
		}
		throw new AssertionError("not listed");
	}

	/** J29, J30: system messages are listed (marked read) with their detail; announcements open from the settings' 公告 row. */
	@Test
	public void systemMessagesAndAnnouncements() throws Exception {
		FrameActivity home = home("13900000002", true);
		ListView modules = (ListView) home.findViewById(R.id.list);
		// Row 1 of the home's module list is expected to be system messages, with a badge of 2
		// before anything is opened.
		waitFor(() -> modules.getCount() > 3 && "2".equals(((NewModel) modules.getItemAtPosition(1)).getBadge()));
		modules.performItemClick(null, 1, 1);
		Activity system = follow(home);
		assertEquals(SystemNewActivity.class, system.getClass());
		ListView list = (ListView) system.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Opening the second message marks it read, so the store's serialized messages must
		// contain a readers array holding only p2.
		list.performItemClick(null, 1, 1);
		Activity detail = follow(system);
		assertEquals(SystemDetailActivity.class, detail.getClass());
		assertEquals("寒假从1月20日开始，2月20日开学。", ((TextView) detail.findViewById(R.id.system_detail_title)).getText().toString());
		assertTrue(backend.store.data.getJSONArray("systemmessages").toString().contains("\"readers\":[\"p2\"]"));

		Activity settings = settings(home);
		settings.findViewById(R.id.rl_announcement).performClick();
		Activity announcements = follow(settings);
		assertEquals(AnnouncementActivity.class, announcements.getClass());
		ListView items = (ListView) announcements.findViewById(R.id.annouce_list);
		// The announcement list from the 公告 row is awaited until it holds four items.
		waitFor(() -> items.getAdapter().getCount() == 4);
	}
}
