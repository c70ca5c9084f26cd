/*
 * Backend replacement: the home screen: the teacher's classes, the help link, the message modules
 * and their newest items and unread counts, and the parent's children.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("getallclassinfo", request -> {
			Backend.Session session = request.user();
			return LoginRoutes.teacherData(backend, session.user, session.schoolId).getJSONArray("classes");
		});
		backend.route("getlinks", request -> new JSONObject().put("userhelp", backend.address() + store.data.getJSONObject("links").getString("userhelp")));
		backend.route("help.html", request -> ("<html><body><h3>使用帮助</h3><p>" + store.byId("schools", "s1").getString("name")
				+ "：家长在首页查看通知、作业和考勤，老师在首页右上角发布通知和作业。</p></body></html>").getBytes("UTF-8"));
		backend.route("v1_openmessagesetting_getmessagesetting", request -> {
			JSONArray modules = new JSONArray();
			for (JSONObject module : modules(store, request.user())) {
				modules.put(new JSONObject().put("type", module.getString("type")).put("title", module.getString("title")).put("image", "").put("badge", "0"));
			}
			return modules;
		});
		backend.route("v1_openmessagesetting_getnewestmessagelist", request -> {
			Backend.Session session = request.user();
			JSONArray newest = new JSONArray();
			for (JSONObject module : modules(store, session)) {
				String type = module.getString("type");
				JSONArray items = new JSONArray();
				if (type.equals("0")) {
					items = store.list("systemmessages");
				} else if (type.equals("3")) {
					items = NoticeRoutes.visible(store, "notices", session);
				} else if (type.equals("1")) {
					items = NoticeRoutes.visible(store, "joinrequests", session);
				} else if (type.equals("2")) {
					for (JSONObject message : MessageRoutes.between(store, session.userId(), null)) {
						if (message.getString("to").equals(session.userId())) {
							items.put(new JSONObject().put("content", message.getString("content")).put("time", message.getString("time"))
									.put("readers", message.getBoolean("read") ? new JSONArray().put(session.userId()) : new JSONArray()));
						}
					}
				} else if (type.equals("5")) {
					items = NoticeRoutes.visible(store, "homework", session);
				}
				newest.put(newest(type, items, session));
			}
			return newest;
		});
		backend.route("read", request -> {
			Backend.Session session = request.user();
			String type = request.param("readtype");
			if (type.equals("message")) {
				MessageRoutes.read(store, session.userId(), request.param("fromuserid"));
				return null;
			}
			String list = type.equals("notify") ? "notices" : type.equals("homework") ? "homework" : type.equals("system") ? "systemmessages" : "joinrequests";
			JSONArray items = store.list(list);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (!request.params.containsKey("objectid") || item.getString("id").equals(request.params.get("objectid"))) {
					if (!item.has("readers")) {
						item.put("readers", new JSONArray());
					}
					if (unread(item, session.userId())) {
						item.getJSONArray("readers").put(session.userId());
					}
				}
			}
			return null;
		});
		backend.route("getallstudents", request -> {
			JSONArray children = request.user().user.getJSONArray("children");
			JSONArray students = new JSONArray();
			for (int i = 0; i < children.length(); i++) {
				students.put(LoginRoutes.studentModel(store.byId("students", children.getJSONObject(i).getString("studentid"))));
			}
			return students;
		});
	}

	/** The message modules the user's side sees. */
	static java.util.List<JSONObject> modules(Store store, Backend.Session session) throws Exception {
		java.util.List<JSONObject> modules = new java.util.ArrayList<JSONObject>();
		JSONArray all = store.list("modules");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("roles").contains(session.parent ? "parent" : "teacher")) {
				modules.add(all.getJSONObject(i));
			}
		}
		return modules;
	}

	/** Whether the item was sent to the user (to all, when it names no "recipients") and the user's id is not in its "readers". */
	static boolean unread(JSONObject item, String userId) throws Exception {
		JSONArray recipients = item.optJSONArray("recipients");
		return (recipients == null || LoginRoutes.contains(recipients, userId))
				&& !LoginRoutes.contains(item.getJSONArray("readers"), userId);
	}

	/** A module's newest item (its "title" or "content", and "time"), and how many items the user has unread. */
	static JSONObject newest(String type, JSONArray items, Backend.Session session) throws Exception {
		int unread = 0;
		JSONObject last = null;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (unread(item, session.userId())) {
				unread++;
			}
			if (last == null || item.getString("time").compareTo(last.getString("time")) > 0) {
				last = item;
			}
		}
		return new JSONObject().put("type", type).put("badge", String.valueOf(unread))
				.put("subtitle", last == null ? "" : last.optString("title", last.optString("content")))
				.put("time", last == null ? "" : last.getString("time"));
	}
}
