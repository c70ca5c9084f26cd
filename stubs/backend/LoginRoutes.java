/*
 * Backend replacement: login of parents and teachers, the child or school picked after login,
 * verification codes (the SMS or voice gateway is stood in for by printing the code on the log and
 * keeping it in the store), trusted devices, the push id and logout.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

class LoginRoutes {
	static final long CODE_INTERVAL = 60 * 1000;
	static final long CODE_LIFETIME = 10 * 60 * 1000;

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("v1_openparent_parentslogin", request -> login(backend, request, true));
		backend.route("v1_openteacher_teacherlogin", request -> login(backend, request, false));
		backend.route("v1_openparent_changestudentsid", request -> {
			Backend.Session session = request.user();
			String studentId = request.param("studentid");
			JSONObject relation = child(session.user, studentId);
			if (!session.parent || relation == null) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			session.studentId = studentId;
			return parentData(backend, session.user, relation);
		});
		backend.route("v1_openteacher_changeschoolids", request -> {
			Backend.Session session = request.user();
			String schoolId = request.param("schoolid");
			if (session.parent || !contains(session.user.getJSONArray("schools"), schoolId)) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			session.schoolId = schoolId;
			return teacherData(backend, session.user, schoolId);
		});
		backend.route("getverificationcode", request -> sendCode(store, request, false));
		backend.route("getvoicecode", request -> sendCode(store, request, false));
		backend.route("checkrandcode", request -> {
			String phone = request.param("phone");
			checkCode(store, phone, request.param("identifier"), request.param("randcode"));
			store.codes.remove(phone);
			JSONObject user = user(store, phone);
			if (user != null && !contains(user.getJSONArray("devices"), request.device)) {
				user.getJSONArray("devices").put(request.device);
			}
			return null;
		});
		backend.route("setdeviceid", request -> {
			request.user().user.put("pushid", request.param("deviceid"));
			return null;
		});
		backend.route("logout", request -> {
			backend.closeSession(request.user());
			return null;
		});
	}

	/**
	 * "Sends" a verification code to the phone (for a user of the app when forUser): the SMS or
	 * voice gateway is stood in for by the log. A phone may ask once a minute.
	 */
	static JSONObject sendCode(Store store, Backend.Request request, boolean forUser) throws Exception {
		String phone = request.param("phone");
		if (forUser && user(store, phone) == null) {
			throw new Backend.Fail(Backend.UNKNOWN_USER);
		}
		JSONObject sent = store.codes.get(phone);
		long now = System.currentTimeMillis();
		if (sent != null && now - sent.getLong("time") < CODE_INTERVAL) {
			throw new Backend.Fail(Backend.TOO_OFTEN);
		}
		String code = String.format("%06d", new Random().nextInt(1000000));
		sent = new JSONObject().put("code", code).put("identifier", UUID.randomUUID().toString()).put("time", now);
		store.codes.put(phone, sent);
		System.out.println("[backend] " + (request.path.contains("voice") ? "voice" : "SMS") + " code for " + phone + ": " + code);
		return new JSONObject().put("phone", phone).put("identifier", sent.getString("identifier"));
	}

	/**
	 * A code is good when it is the one last sent to the phone under that identifier, and not
	 * expired; returns the phone it was sent to (phone may be null: found by the identifier).
	 */
	static String checkCode(Store store, String phone, String identifier, String code) throws Exception {
		for (java.util.Map.Entry<String, JSONObject> sent : store.codes.entrySet()) {
			if ((phone == null || phone.equals(sent.getKey())) && sent.getValue().getString("identifier").equals(identifier)
					&& sent.getValue().getString("code").equals(code)
					&& System.currentTimeMillis() - sent.getValue().getLong("time") <= CODE_LIFETIME) {
				return sent.getKey();
			}
		}
		throw new Backend.Fail(Backend.PARAM_INVALID);
	}

	private static Object login(Backend backend, Backend.Request request, boolean parent) throws Exception {
		Store store = backend.store;
		JSONObject user = store.find(parent ? "parents" : "teachers", "phone", request.param("username"));
		if (user == null) {
			throw new Backend.Fail(Backend.UNKNOWN_USER);
		}
		if (!user.getString("password").equalsIgnoreCase(request.param("userpassword"))) {
			throw new Backend.Fail(Backend.WRONG_PASSWORD);
		}
		if (user.optInt("isprotected") == 1 && !contains(user.getJSONArray("devices"), request.device)) {
			throw new Backend.Fail(Backend.NEW_DEVICE);
		}
		for (Backend.Session other : backend.sessions(user.getString("id"))) {
			if (!other.device.equals(request.device)) {
				backend.closeSession(other);
				Push.send(backend, user.getString("id"), "下线通知", "您的账号已在另一台设备登录", 0, Push.CONFLICT);
			}
		}
		Backend.Session session = request.open(parent, user);
		JSONObject data = new JSONObject().put("sessionid", session.id);
		if (parent) {
			JSONArray students = new JSONArray();
			JSONArray children = user.getJSONArray("children");
			for (int i = 0; i < children.length(); i++) {
				students.put(studentModel(store.byId("students", children.getJSONObject(i).getString("studentid"))));
			}
			data.put("students", students);
		} else {
			JSONArray schools = new JSONArray();
			JSONArray ids = user.getJSONArray("schools");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject school = store.byId("schools", ids.getString(i));
				schools.put(new JSONObject().put("schoolid", school.getString("id")).put("schoolname", school.getString("name")));
			}
			data.put("schools", schools);
		}
		return data;
	}

	static JSONObject user(Store store, String phone) throws Exception {
		JSONObject user = store.find("parents", "phone", phone);
		return user != null ? user : store.find("teachers", "phone", phone);
	}

	static JSONObject child(JSONObject parent, String studentId) throws Exception {
		JSONArray children = parent.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			if (children.getJSONObject(i).getString("studentid").equals(studentId)) {
				return children.getJSONObject(i);
			}
		}
		return null;
	}

	static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject studentModel(JSONObject student) throws Exception {
		return new JSONObject().put("studentid", student.getString("id")).put("studentname", student.getString("name"))
				.put("avatarurl", student.optString("avatarurl"));
	}

	static JSONObject parentData(Backend backend, JSONObject parent, JSONObject relation) throws Exception {
		Store store = backend.store;
		JSONObject student = store.byId("students", relation.getString("studentid"));
		JSONObject klass = store.byId("classes", student.getString("classid"));
		JSONObject school = store.byId("schools", klass.getString("schoolid"));
		JSONObject baby = new JSONObject().put("id", student.getString("id")).put("nickname", student.getString("name"))
				.put("sex", student.optString("sex")).put("avatarurl", student.optString("avatarurl"))
				.put("schoolid", school.getString("id")).put("schoolname", school.getString("name"))
				.put("classid", klass.getString("id")).put("classname", klass.getString("name"))
				.put("cardnum", student.optString("cardid")).put("intoschooldate", student.optString("intoschooldate")).put("enddate", "");
		return new JSONObject().put("parentid", parent.getString("id")).put("parentname", parent.getString("name"))
				.put("pavatarurl", parent.optString("avatarurl")).put("childrelation", relation.getString("relation"))
				.put("invitationnum", "6").put("isprotected", parent.optInt("isprotected")).put("Baby", baby);
	}

	static JSONObject teacherData(Backend backend, JSONObject teacher, String schoolId) throws Exception {
		Store store = backend.store;
		JSONArray classes = new JSONArray();
		JSONArray all = store.list("classes");
		boolean leader = false;
		for (int i = 0; i < all.length(); i++) {
			JSONObject klass = all.getJSONObject(i);
			if (klass.getString("schoolid").equals(schoolId) && contains(klass.getJSONArray("teachers"), teacher.getString("id"))) {
				classes.put(classModel(backend, klass, teacher.getString("id")));
				leader |= klass.getString("headteacher").equals(teacher.getString("id"));
			}
		}
		return new JSONObject().put("teacherid", teacher.getString("id")).put("name", teacher.getString("name"))
				.put("nickname", store.byId("schools", schoolId).getString("name")).put("schoolid", schoolId)
				.put("isleader", leader ? "1" : "0").put("avatarurl", teacher.optString("avatarurl"))
				.put("isprotected", teacher.optInt("isprotected")).put("classes", classes);
	}

	/** A class as the app's ClassModel reads it; the share URL is the class invitation that the QR scanner reads. */
	static JSONObject classModel(Backend backend, JSONObject klass, String teacherId) throws Exception {
		JSONObject head = backend.store.byId("teachers", klass.getString("headteacher"));
		return new JSONObject().put("classid", klass.getString("id")).put("classname", klass.getString("name"))
				.put("gradeid", klass.optString("gradeid")).put("gradename", klass.optString("gradename"))
				.put("isheader", klass.getString("headteacher").equals(teacherId) ? "1" : "0")
				.put("headTeacher", head == null ? "" : head.getString("name"))
				.put("shareurl", backend.address() + "invite?schoolid=" + klass.getString("schoolid") + "&classid=" + klass.getString("id")
						+ "&classname=" + java.net.URLEncoder.encode(klass.getString("name"), "UTF-8"));
	}
}
