/*
 * Backend replacement: a parent registers with a verified phone, into a class read from its
 * invitation, with the children checked first; student cards; a forgotten password reset with a
 * code; a logged-in user's new password.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterRoutes {
	static final int JOIN_PENDING = 0;
	static final int JOIN_DIRECT = 1;
	static final int JOIN_REFUSED = 2;
	static final int PHONE_EXISTS = 3013;

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("checkstudentcard", request ->
				new JSONObject().put("isregister", store.find("students", "cardid", request.param("cardid")) == null ? 0 : 1));
		backend.route("checkregistinfo", request -> {
			JSONObject check = new JSONObject().put("code", 0);
			JSONObject klass = store.byId("classes", request.param("classid"));
			if (klass == null || !klass.getString("schoolid").equals(request.param("schoolid"))) {
				return check.put("code", 1);
			}
			JSONObject student = sameChild(store, klass.getString("id"), request.param("name"), request.param("sex"), request.param("birth"));
			JSONObject parent = store.find("parents", "phone", request.param("phone"));
			if (student != null && parent != null && LoginRoutes.child(parent, student.getString("id")) != null) {
				return check.put("code", 2);
			}
			if (student != null) {
				if (hasRelation(store, student.getString("id"), request.param("relation"))) {
					return check.put("code", 3);
				}
				check.put("babyid", student.getString("id"));
			}
			return check;
		});
		backend.route("parentregister", request -> {
			String phone = request.param("phone");
			JSONObject klass = store.byId("classes", request.param("classid"));
			JSONObject user = LoginRoutes.user(store, phone);
			if (user != null && (!user.has("children") || !user.getString("password").equalsIgnoreCase(request.param("password")))) {
				throw new Backend.Fail(PHONE_EXISTS);
			}
			if (klass == null) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			int mode = klass.optInt("typevalidation");
			JSONObject registration = new JSONObject().put("id", store.newId("j")).put("classid", klass.getString("id"))
					.put("phone", phone).put("password", request.param("password"))
					.put("babies", new JSONArray(request.param("babies"))).put("time", Store.now()).put("state", 0)
					.put("teacherid", "").put("recipients", klass.getJSONArray("teachers")).put("readers", new JSONArray());
			if (mode == JOIN_DIRECT) {
				join(backend, registration);
			} else if (mode == JOIN_PENDING) {
				store.list("joinrequests").put(registration);
			}
			return new JSONObject().put("typevalidation", mode);
		});
		backend.route("send_rand_code", request -> LoginRoutes.sendCode(store, request, true));
		backend.route("send_rand_voice_code", request -> LoginRoutes.sendCode(store, request, true));
		backend.route("send_rand_code_teacher", request -> LoginRoutes.sendCode(store, request, true));
		backend.route("send_rand_code_voice_teacher", request -> LoginRoutes.sendCode(store, request, true));
		Backend.Route check = request -> {
			LoginRoutes.checkCode(store, null, request.param("identifier"), request.param("randcode"));
			return null;
		};
		backend.route("check_rand_code", check);
		backend.route("check_rand_code_teacher", check);
		Backend.Route reset = request -> {
			String phone = LoginRoutes.checkCode(store, request.param("phone"), request.param("identifier"), request.param("randcode"));
			store.codes.remove(phone);
			LoginRoutes.user(store, phone).put("password", request.param("password"));
			return null;
		};
		backend.route("reset_passwprd", reset);
		backend.route("reset_passwprd_teacher", reset);
		backend.route("resetuserpwd", request -> {
			request.user().user.put("password", request.param("password"));
			return null;
		});
	}

	/**
	 * Makes a registration a parent of the class: the parent's account (or the registered parent
	 * adding a child), and each child, new or one already in the class.
	 */
	static void join(Backend backend, JSONObject registration) throws Exception {
		Store store = backend.store;
		JSONArray children = new JSONArray();
		JSONArray babies = registration.getJSONArray("babies");
		for (int i = 0; i < babies.length(); i++) {
			JSONObject baby = babies.getJSONObject(i);
			String id = baby.optString("babyid");
			if (id.isEmpty() || store.byId("students", id) == null) {
				id = store.newId("st");
				store.list("students").put(new JSONObject().put("id", id).put("name", baby.getString("name"))
						.put("sex", baby.optString("sex")).put("birth", baby.optString("birth")).put("classid", registration.getString("classid"))
						.put("cardid", "").put("avatarurl", FileRoutes.url(backend, baby.optString("avatarurl"))).put("intoschooldate", Store.now().substring(0, 10)));
			}
			children.put(new JSONObject().put("studentid", id).put("relation", baby.optString("relation")));
		}
		JSONObject parent = store.find("parents", "phone", registration.getString("phone"));
		if (parent != null) {
			for (int i = 0; i < children.length(); i++) {
				parent.getJSONArray("children").put(children.getJSONObject(i));
			}
			return;
		}
		store.list("parents").put(new JSONObject().put("id", store.newId("p")).put("phone", registration.getString("phone"))
				.put("password", registration.getString("password")).put("name", registration.getString("phone"))
				.put("avatarurl", "").put("children", children).put("isprotected", 0).put("devices", new JSONArray()));
	}

	static JSONObject sameChild(Store store, String classId, String name, String sex, String birth) throws Exception {
		JSONArray students = store.list("students");
		for (int i = 0; i < students.length(); i++) {
			JSONObject student = students.getJSONObject(i);
			if (student.getString("classid").equals(classId) && student.getString("name").equals(name)
					&& student.optString("sex").equals(sex) && student.optString("birth").equals(birth)) {
				return student;
			}
		}
		return null;
	}

	static boolean hasRelation(Store store, String studentId, String relation) throws Exception {
		JSONArray parents = store.list("parents");
		for (int i = 0; i < parents.length(); i++) {
			JSONObject child = LoginRoutes.child(parents.getJSONObject(i), studentId);
			if (child != null && child.getString("relation").equals(relation)) {
				return true;
			}
		}
		return false;
	}
}
