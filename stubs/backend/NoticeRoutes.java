/*
 * Backend replacement: notices. A teacher publishes a notice with photos to chosen class members;
 * exactly those recipients see it, each counted unread until read; its publisher sees who hasn't
 * read it and may delete it. Also the people a teacher may send to, and a person's page.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NoticeRoutes {
	static final String PARENT_ROLE = "1";
	static final String TEACHER_ROLE = "2";

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("getusernotifylist", request -> page(request, items(backend, "notices", request.user())));
		backend.route("addnotify", request -> {
			Backend.Session session = request.user();
			JSONArray recipients = new JSONArray();
			JSONArray receivers = new JSONArray(request.param("receiver"));
			for (int i = 0; i < receivers.length(); i++) {
				String id = receivers.getJSONObject(i).getString("id");
				// the author is no recipient of their own notice
				if (!LoginRoutes.contains(recipients, id) && !id.equals(session.userId())) {
					recipients.put(id);
				}
			}
			JSONObject notice = publish(backend, session, request).put("recipients", recipients);
			store.list("notices").put(notice);
			for (int i = 0; i < recipients.length(); i++) {
				// Delivery goes through Push.send to JPushInterface.push, which here reaches only
				// the one app in this process, and only when that app's alias equals the
				// recipient's phone. Every other recipient gets nothing, unlike the push service,
				// which delivers to each device registered under the alias.
				Push.send(backend, recipients.getString(i), "通知", notice.getString("content"), Push.NOTICE, 0);
			}
			return null;
		});
		backend.route("deletenotify", request -> {
			remove(store, "notices", request.param("notifyid"), request.user());
			return null;
		});
		backend.route("getnotifyunreadlist", request -> {
			JSONObject notice = store.byId("notices", request.param("notifyid"));
			JSONArray unread = new JSONArray();
			JSONArray recipients = notice.getJSONArray("recipients");
			for (int i = 0; i < recipients.length(); i++) {
				if (!LoginRoutes.contains(notice.getJSONArray("readers"), recipients.getString(i))) {
					JSONObject user = user(store, recipients.getString(i));
					unread.put(new JSONObject().put("id", user.getString("id")).put("name", user.getString("name")).put("avatarurl", user.optString("avatarurl")));
				}
			}
			return unread;
		});
		backend.route("getnotifyusers", request -> {
			Backend.Session session = request.user();
			JSONArray classes = new JSONArray();
			JSONArray mine = LoginRoutes.teacherData(backend, session.user, session.schoolId).getJSONArray("classes");
			for (int i = 0; i < mine.length(); i++) {
				String classId = mine.getJSONObject(i).getString("classid");
				JSONArray members = new JSONArray();
				for (JSONObject member : members(store, classId)) {
					boolean parent = member.has("children");
					members.put(new JSONObject().put("memberid", member.getString("id")).put("roleid", parent ? PARENT_ROLE : TEACHER_ROLE)
							.put("name", member.getString("name")).put("classid", classId).put("avatarurl", member.optString("avatarurl")));
				}
				classes.put(new JSONObject().put("classid", classId).put("classname", mine.getJSONObject(i).getString("classname")).put("member", members));
			}
			return classes;
		});
		backend.route("openuserattribute_getuserattribute", request -> {
			JSONObject user = store.byId(TEACHER_ROLE.equals(request.param("role")) ? "teachers" : "parents", request.param("userid"));
			if (user == null) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			JSONObject people = new JSONObject().put("id", user.getString("id")).put("roleid", request.param("role"))
					.put("name", user.getString("name")).put("avatarurl", user.optString("avatarurl")).put("tel", user.getString("phone"));
			JSONArray children = user.optJSONArray("children");
			if (children != null && children.length() > 0) {
				JSONObject student = store.byId("students", children.getJSONObject(0).getString("studentid"));
				people.put("studentid", student.getString("id")).put("studentname", student.getString("name"))
						.put("studentavatarurl", student.optString("avatarurl")).put("classid", student.getString("classid"))
						.put("classname", store.byId("classes", student.getString("classid")).getString("name"));
			}
			return people;
		});
	}

	/** What a teacher publishes (a notice or homework): the text, the uploaded photos' URLs, its author and time. */
	static JSONObject publish(Backend backend, Backend.Session session, Backend.Request request) throws Exception {
		if (session.parent) {
			throw new Backend.Fail(Backend.PARAM_INVALID);
		}
		JSONArray images = new JSONArray();
		JSONArray keys = request.params.containsKey("imageurl") ? new JSONArray(request.params.get("imageurl")) : new JSONArray();
		for (int i = 0; i < keys.length(); i++) {
			images.put(FileRoutes.url(backend, keys.getString(i)));
		}
		return new JSONObject().put("id", backend.store.newId("n")).put("teacherid", session.userId()).put("content", request.param("content"))
				.put("images", images).put("time", Store.now()).put("readers", new JSONArray());
	}

	/** The items of a list that the user may see: sent to the user, or published by the user. */
	static JSONArray visible(Store store, String list, Backend.Session session) throws Exception {
		JSONArray visible = new JSONArray();
		JSONArray all = store.list(list);
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (LoginRoutes.contains(item.getJSONArray("recipients"), session.userId()) || item.getString("teacherid").equals(session.userId())) {
				visible.put(item);
			}
		}
		return visible;
	}

	/** The items of a list that the user may see, newest first, as the app reads them. */
	static List<JSONObject> items(Backend backend, String list, Backend.Session session) throws Exception {
		Store store = backend.store;
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray all = visible(store, list, session);
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject item = all.getJSONObject(i);
			JSONObject teacher = store.byId("teachers", item.getString("teacherid"));
			JSONArray recipients = item.getJSONArray("recipients");
			JSONArray readers = item.getJSONArray("readers");
			int unread = 0;
			for (int r = 0; r < recipients.length(); r++) {
				unread += LoginRoutes.contains(readers, recipients.getString(r)) ? 0 : 1;
			}
			boolean mineUnread = HomeRoutes.unread(item, session.userId());
			items.add(new JSONObject().put("id", item.getString("id")).put("teacherid", teacher.getString("id"))
					.put("teachername", teacher.getString("name")).put("avatarurl", teacher.optString("avatarurl"))
					.put("content", item.getString("content")).put("descript", item.getString("content"))
					.put("createdate", item.getString("time")).put("create_time", item.getString("time"))
					.put("imageurl", item.getJSONArray("images")).put("shareurl", backend.address() + "share?id=" + item.getString("id"))
					.put("unread", mineUnread ? 1 : 0).put("unreadnum", unread));
		}
		return items;
	}

	/** One page of a list: the app sends the page's number as "start" and its size as "count". */
	static JSONArray page(Backend.Request request, List<JSONObject> items) throws Exception {
		int count = Integer.parseInt(request.param("count"));
		int start = Integer.parseInt(request.param("start")) * count;
		JSONArray page = new JSONArray();
		for (int i = start; i < items.size() && i < start + count; i++) {
			page.put(items.get(i));
		}
		return page;
	}

	/** Deletes an item that the user published. */
	static void remove(Store store, String list, String id, Backend.Session session) throws Exception {
		JSONArray all = store.list(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				if (!all.getJSONObject(i).getString("teacherid").equals(session.userId())) {
					throw new Backend.Fail(3006);
				}
				all.remove(i);
				return;
			}
		}
		throw new Backend.Fail(Backend.PARAM_INVALID);
	}

	/** The teachers of a class and the parents of its children. */
	static List<JSONObject> members(Store store, String classId) throws Exception {
		List<JSONObject> members = new ArrayList<JSONObject>();
		JSONArray teachers = store.byId("classes", classId).getJSONArray("teachers");
		for (int i = 0; i < teachers.length(); i++) {
			members.add(store.byId("teachers", teachers.getString(i)));
		}
		JSONArray parents = store.list("parents");
		for (int i = 0; i < parents.length(); i++) {
			JSONArray children = parents.getJSONObject(i).getJSONArray("children");
			for (int c = 0; c < children.length(); c++) {
				if (store.byId("students", children.getJSONObject(c).getString("studentid")).getString("classid").equals(classId)) {
					members.add(parents.getJSONObject(i));
					break;
				}
			}
		}
		return members;
	}

	static JSONObject user(Store store, String id) throws Exception {
		JSONObject user = store.byId("parents", id);
		return user != null ? user : store.byId("teachers", id);
	}
}
