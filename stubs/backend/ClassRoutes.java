/*
 * Backend replacement: a teacher's classes: members (removing one), class info and its
 * join-verification mode, parents' requests to join (approving one makes the parent a member),
 * searching contacts by name, and a child's last position.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("teachercontacts", request -> {
			request.user();
			String classId = request.param("classid");
			JSONObject contacts = ContactRoutes.contacts(store, classId, true);
			JSONArray parents = contacts.getJSONArray("parentlist");
			for (int i = 0; i < parents.length(); i++) {
				parents.getJSONObject(i).put("classids", classId);
			}
			return contacts;
		});
		backend.route("classinfo", request -> {
			request.user();
			JSONObject klass = store.byId("classes", request.param("id"));
			// the grade and the class within it, as the app joins them: 一年级 and 1班
			String grade = klass.optString("gradename");
			String name = klass.getString("name");
			return new JSONObject().put("schoolname", store.byId("schools", klass.getString("schoolid")).getString("name"))
					.put("headteacher", store.byId("teachers", klass.getString("headteacher")).getString("name"))
					.put("grade", grade).put("classname", name.startsWith(grade) ? name.substring(grade.length()) : name)
					.put("classnick", klass.optString("nick")).put("coursename", klass.optString("course"))
					.put("typevalidation", klass.optInt("typevalidation"));
		});
		backend.route("updateverify", request -> {
			request.user();
			store.byId("classes", request.param("classid")).put("typevalidation", Integer.parseInt(request.param("typevalidation")));
			return null;
		});
		backend.route("removeleaguer", request -> {
			request.user();
			String classId = request.param("classid");
			String userId = request.param("userid");
			String babyId = request.param("babyid");
			if (!babyId.isEmpty() && userId.isEmpty()) {
				store.byId("students", babyId).put("classid", "");
			} else if (!babyId.isEmpty()) {
				JSONArray children = store.byId("parents", userId).getJSONArray("children");
				for (int i = 0; i < children.length(); i++) {
					if (children.getJSONObject(i).getString("studentid").equals(babyId)) {
						children.remove(i);
					}
				}
			} else {
				JSONArray teachers = store.byId("classes", classId).getJSONArray("teachers");
				for (int i = 0; i < teachers.length(); i++) {
					if (teachers.getString(i).equals(userId)) {
						teachers.remove(i);
					}
				}
			}
			return null;
		});
		backend.route("getjoinlist", request -> {
			Backend.Session session = request.user();
			java.util.List<JSONObject> requests = new java.util.ArrayList<JSONObject>();
			JSONArray all = NoticeRoutes.visible(store, "joinrequests", session);
			for (int i = all.length() - 1; i >= 0; i--) {
				JSONObject apply = all.getJSONObject(i);
				requests.add(new JSONObject().put("applyid", apply.getString("id")).put("parentname", apply.getString("phone"))
						.put("avatarurl", "").put("classname", store.byId("classes", apply.getString("classid")).getString("name"))
						.put("create_at", apply.getString("time")).put("isagree", String.valueOf(apply.getInt("state"))));
			}
			JSONArray page = new JSONArray();
			int start = Integer.parseInt(request.param("start"));
			for (int i = start; i < requests.size() && i < start + Integer.parseInt(request.param("count")); i++) {
				page.put(requests.get(i));
			}
			return page;
		});
		backend.route("agreeapply", request -> {
			request.user();
			JSONObject apply = store.byId("joinrequests", request.param("applyid"));
			if (apply == null || apply.getInt("state") != 0) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			RegisterRoutes.join(backend, apply);
			apply.put("state", 1);
			return null;
		});
		backend.route("v1_opencontact_searchcontacts", request -> {
			Backend.Session session = request.user();
			String name = request.param("searchname");
			JSONArray teachers = new JSONArray();
			JSONArray parents = new JSONArray();
			JSONArray classes = LoginRoutes.teacherData(backend, session.user, session.schoolId).getJSONArray("classes");
			for (int i = 0; i < classes.length(); i++) {
				JSONObject contacts = ContactRoutes.contacts(store, classes.getJSONObject(i).getString("classid"), false);
				for (String list : new String[]{"teacherlist", "parentlist"}) {
					JSONArray people = contacts.getJSONArray(list);
					for (int p = 0; p < people.length(); p++) {
						JSONObject person = people.getJSONObject(p);
						if (person.getString("name").contains(name) || person.optString("studentname").contains(name)) {
							(list.equals("teacherlist") ? teachers : parents).put(person);
						}
					}
				}
			}
			return new JSONObject().put("teacherlist", teachers).put("parentlist", parents);
		});
		backend.route("getstudentlocation", request -> {
			request.user();
			JSONObject last = null;
			JSONArray all = store.list("locations");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("studentid").equals(request.param("studentid"))) {
					last = all.getJSONObject(i);
				}
			}
			if (last == null) {
				return new JSONArray();
			}
			return new JSONObject().put("did", last.getString("device")).put("longitude", last.getString("longitude"))
					.put("latitude", last.getString("latitude")).put("create_at", last.getString("time"));
		});
	}
}
