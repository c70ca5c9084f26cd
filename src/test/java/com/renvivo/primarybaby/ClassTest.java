/*
 * Runs the class screens end to end through AppTestBase. Each test logs in with home(), taps
 * views, follows the activities the app starts, and checks the screens and also the backend
 * replacement's store. The helpers position and names read rows out of contact and member lists.
 * Some tests swap a backend route for one that throws Backend.Fail, then check how the screen
 * behaves when a request fails.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.renvivo.primarybaby.activity.AddNoticeActivity;
import com.renvivo.primarybaby.activity.ClassInfoActivity;
import com.renvivo.primarybaby.activity.ClassListActivity;
import com.renvivo.primarybaby.activity.ClassMemberActivity;
import com.renvivo.primarybaby.activity.ClassPermissionActivity;
import com.renvivo.primarybaby.activity.ClassVerificationActivity;
import com.renvivo.primarybaby.activity.LocationActivity;
import com.renvivo.primarybaby.activity.PeopleTypeActivity;
import com.renvivo.primarybaby.activity.SearchActivity;
import com.renvivo.primarybaby.data.ClassMemberModel;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.fragments.ContactsFragment;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ClassTest extends AppTestBase {

	/**
	 * Returns the index of the first row with that name. It matches a PeopleBean that is not of
	 * view type 1, or a ClassMemberModel. A name that is absent throws an AssertionError carrying
	 * the name, so the test fails here and never goes on to click at an index of -1.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// && binds tighter than ||, so the view-type check applies only to PeopleBean rows.
			// childPositionOnMap uses type-1 rows as a student's header, which is why they are
			// skipped here.
			if (item instanceof PeopleBean && name.equals(((PeopleBean) item).getName()) && ((PeopleBean) item).getViewType() != 1
					|| item instanceof ClassMemberModel && name.equals(((ClassMemberModel) item).getName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** J20: the teacher's contacts tab lists the class's teachers and parents, a father without the head teacher's label; a parent's page opens; search finds people by name. */
	@Test
	public void contactsAndSearch() {
		FrameActivity home = home("13800000001", false);
		tab(home, "通讯录");
		ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 5);
		int father = position(list, "张爸爸");
		// A ListView only holds child views for visible rows. setSelection followed by idle lays
		// the row out, and getChildAt needs an index relative to getFirstVisiblePosition: if the
		// father is row 12 and row 10 is first visible, his view is child 2.
		list.setSelection(father);
		idle(100);
		assertFalse(list.getChildAt(father - list.getFirstVisiblePosition()).findViewById(R.id.classname).isShown());
		int parent = position(list, "刘妈妈");
		list.setSelection(parent);
		idle(100);
		list.getChildAt(parent - list.getFirstVisiblePosition()).performClick();
		Activity page = follow(home);
		assertEquals(PeopleTypeActivity.class, page.getClass());
		assertEquals("刘小红", ((TextView) page.findViewById(R.id.people_student)).getText().toString());

		// Builds the search screen directly from an intent, not by tapping a search button.
		Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent(home, SearchActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText("小明");
		search.findViewById(R.id.search_ok).performClick();
		ListView found = (ListView) search.findViewById(R.id.search_list);
		waitFor(() -> found.getCount() > 0);
		// The check reads the last result row, which must be the father's row.
		assertEquals("张爸爸", ((PeopleBean) found.getItemAtPosition(found.getCount() - 1)).getName());
	}

	/**
	 * Joins the names of only the PeopleBean rows, each followed by a comma. Tests use it both for
	 * contains checks and as an assertion message.
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof PeopleBean) {
				names.append(((PeopleBean) list.getItemAtPosition(i)).getName()).append(',');
			}
		}
		return names.toString();
	}

	/**
	 * Calls the contacts fragment's handler with the teacher's class at that index, so no menu
	 * view is tapped. The fragment is looked up by tag, so the contacts tab has to be opened
	 * first.
	 */
	private static void pickClass(FrameActivity home, int row) {
		((ContactsFragment) home.getSupportFragmentManager().findFragmentByTag("ContactsFragment"))
				.popWindowlistSelect(com.renvivo.primarybaby.utils.DataInitConfig.getInstance().getTeacherData().classs.get(row));
	}

	/** J20: when a class's contacts can't be loaded, the tab asks once and shows that class's saved contacts, not the class shown before. */
	@Test
	public void failedClassShowsItsOwnSavedContacts() {
		FrameActivity home = home("13800000002", false);
		tab(home, "通讯录");
		ListView list = (ListView) home.findViewById(R.id.list);
		// Loads class 0, then class 1, then class 0 again, so class 1's contacts have loaded once
		// before its request is made to fail.
		waitFor(() -> names(list).contains("王老师"));
		pickClass(home, 1);
		waitFor(() -> !names(list).contains("王老师") && names(list).contains("刘妈妈"));
		pickClass(home, 0);
		waitFor(() -> names(list).contains("王老师"));
		// A one-element array lets the lambda count calls, since captured locals must be
		// effectively final.
		int[] asked = {0};
		// From here on, every contacts request for this login fails with code 3005.
		backend.route("v1_opencontact_teachercontacts", request -> {
			asked[0]++;
			throw new Backend.Fail(3005);
		});
		pickClass(home, 1);
		// Waits for the single failing request, then gives 1.5 s of app time for any retry or
		// redraw. The count must still be 1 afterwards, and the list must show class 1's people
		// and not class 0's teacher.
		waitFor(() -> asked[0] == 1);
		idle(1500);
		assertTrue(names(list), !names(list).contains("王老师") && names(list).contains("刘妈妈"));
		assertEquals(1, asked[0]);
	}

	/** J21: from the teacher's classes, the invitation is shared, a member removed, and the join-verification mode changed. */
	@Test
	public void classMembersAndVerification() throws Exception {
		FrameActivity home = home("13800000001", false);
		tab(home, "我的");
		home.findViewById(R.id.my_class).performClick();
		Activity classes = follow(home);
		assertEquals(ClassListActivity.class, classes.getClass());
		((ListView) classes.findViewById(R.id.class_list)).performItemClick(null, 0, 0);
		Activity klass = follow(classes);
		assertEquals(ClassPermissionActivity.class, klass.getClass());

		klass.findViewById(R.id.cp_invite_family).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
		// The share button is checked through the requests that WXAPIFactory has recorded.
		assertFalse(WXAPIFactory.sentRequests.isEmpty());

		klass.findViewById(R.id.cp_class_member).performClick();
		Activity members = follow(klass);
		assertEquals(ClassMemberActivity.class, members.getClass());
		ListView list = (ListView) members.findViewById(R.id.cm_list);
		waitFor(() -> list.getCount() > 4);
		int parent = position(list, "张爸爸");
		list.setSelection(parent);
		idle(100);
		list.getChildAt(parent - list.getFirstVisiblePosition()).findViewById(R.id.cmt_remove).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
		// waitFor treats a RuntimeException as "not yet", but the AssertionError thrown here is an
		// Error and escapes it. So a failed store read ends the test at once instead of being
		// retried until the timeout.
		waitFor(() -> {
			try {
				return backend.store.byId("parents", "p1").getJSONArray("children").length() == 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		klass.findViewById(R.id.cp_class_info).performClick();
		Activity info = follow(klass);
		assertEquals(ClassInfoActivity.class, info.getClass());
		waitFor(() -> "王老师".contentEquals(((TextView) info.findViewById(R.id.ci_head_teacher)).getText()));
		assertEquals("一年级1班", ((TextView) info.findViewById(R.id.ci_class_name)).getText().toString());
		info.findViewById(R.id.ci_verification_btn).performClick();
		Activity verify = follow(info);
		assertEquals(ClassVerificationActivity.class, verify.getClass());
		verify.findViewById(R.id.cv_refuse).performClick();
		// The result of the verification screen is handed back to the class info screen. The two
		// activities were built separately by follow, so no result is passed between them without
		// this step.
		deliver(info, verify);
		// Checks the serialized store: class c1 must still carry its school and name in that
		// order, and its typevalidation must have changed to 2.
		waitFor(() -> backend.store.data.toString().contains("\"id\":\"c1\",\"schoolid\":\"s1\",\"name\":\"一年级1班\"") && classMode("c1") == 2);
	}

	/**
	 * Reads the join-verification mode from the store, turning any read error into an
	 * AssertionError so it fails inside waitFor as well.
	 */
	private int classMode(String id) {
		try {
			return backend.store.byId("classes", id).getInt("typevalidation");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** J22: the teacher approves a parent's request to join the class, and the parent can then log in. */
	@Test
	public void joinRequestIsApproved() throws Exception {
		// Seeds one pending join request (state 0) for class c1, addressed to teachers t1 and t2,
		// with child st1 named 张小明.
		backend.store.list("joinrequests").put(new JSONObject().put("id", "j1").put("classid", "c1").put("phone", "13600000001")
				.put("password", "e14fcd72fc01736928c70c08a0328de5").put("time", "2026-12-16 09:00:00").put("state", 0)
				.put("teacherid", "").put("recipients", new JSONArray().put("t1").put("t2")).put("readers", new JSONArray())
				.put("babies", new JSONArray().put(new JSONObject().put("babyid", "st1").put("name", "张小明").put("relation", "2"))));
		FrameActivity home = home("13800000001", false);
		ListView modules = (ListView) home.findViewById(R.id.list);
		// The module at position 2 must show badge "1" for the single pending request before it is
		// opened.
		waitFor(() -> modules.getCount() > 3 && "1".equals(((NewModel) modules.getItemAtPosition(2)).getBadge()));
		modules.performItemClick(null, 2, 2);
		Activity requests = follow(home);
		assertEquals(AddNoticeActivity.class, requests.getClass());
		ListView list = (ListView) requests.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 3);
		assertFalse(requests.findViewById(R.id.no_data).isShown());
		// Taps the approve button in the second child row. Approval shows up as "state":1 anywhere
		// in the store.
		list.getChildAt(1).findViewById(R.id.isagree).performClick();
		waitFor(() -> backend.store.data.toString().contains("\"state\":1"));

		// The phone from the request then logs in as a parent, and the app's parent data names the
		// child from the request.
		home("13600000001", true);
		assertEquals("张小明", com.renvivo.primarybaby.utils.DataInitConfig.getInstance().getParentData().babyModel.nickname);
	}

	/** J22: join requests that can't be loaded end the loading state. */
	@Test
	public void failedJoinListEndsLoading() {
		FrameActivity home = home("13800000001", false);
		// The route fails before the module is opened, so the screen's first load of the list
		// already fails.
		backend.route("getjoinlist", request -> {
			throw new Backend.Fail(3005);
		});
		Activity requests = module(home, "入班申请");
		assertEquals(AddNoticeActivity.class, requests.getClass());
		waitFor(() -> !requests.findViewById(R.id.loading).isShown());
	}

	/** J23: the parent's map tab, and a student's location from the teacher's contacts, center on the child's last position; back on the screen, it follows a new one. */
	@Test
	public void childPositionOnMap() throws Exception {
		FrameActivity parent = home("13900000002", true);
		tab(parent, "位置");
		MapView map = (MapView) parent.findViewById(R.id.map);
		// Camera targets are compared with near, since the map is read back as doubles.
		waitFor(() -> near(map.getMap().getCameraPosition().target, 39.915119, 116.403963));

		FrameActivity teacher = home("13800000001", false);
		tab(teacher, "通讯录");
		ListView list = (ListView) teacher.findViewById(R.id.list);
		waitFor(() -> list.getCount() > 5);
		// Walks the rows to the type-1 header row whose student is 张小明, the row that holds the
		// location button.
		int header = 0;
		while (!(list.getItemAtPosition(header) instanceof PeopleBean) || ((PeopleBean) list.getItemAtPosition(header)).getViewType() != 1
				|| !"张小明".equals(((PeopleBean) list.getItemAtPosition(header)).getStudentname())) {
			header++;
		}
		list.setSelection(header);
		idle(100);
		list.getChildAt(header - list.getFirstVisiblePosition()).findViewById(R.id.location).performClick();
		Activity location = follow(teacher);
		assertEquals(LocationActivity.class, location.getClass());
		MapView studentMap = (MapView) location.findViewById(R.id.map);
		waitFor(() -> near(studentMap.getMap().getCameraPosition().target, 39.916527, 116.397128));

		// Adds a newer position for st1 straight into the store. Pausing and resuming the location
		// screen makes it load again and move the camera there.
		backend.store.list("locations").put(new JSONObject().put("studentid", "st1").put("device", "d1")
				.put("longitude", "116.41").put("latitude", "39.92").put("time", "2026-12-16 17:00:00"));
		resume(location);
		waitFor(() -> near(studentMap.getMap().getCameraPosition().target, 39.92, 116.41));
	}

	/**
	 * True when both coordinates are within 1e-4 degrees; for example, 39.92005 against 39.92
	 * passes.
	 */
	private static boolean near(LatLng point, double latitude, double longitude) {
		return Math.abs(point.latitude - latitude) < 1e-4 && Math.abs(point.longitude - longitude) < 1e-4;
	}
}
