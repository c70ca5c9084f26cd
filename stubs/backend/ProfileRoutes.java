/*
 * Backend replacement: the user's own profile, a child's profile and student card, the family
 * (who is invited, and inviting one more), feedback, system messages, the account's trusted
 * devices, and the app's current version and package.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

class ProfileRoutes {
	static final int RELATIONS = 6;

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("profile", request -> {
			JSONObject user = request.user().user;
			return new JSONObject().put("avatarurl", user.optString("avatarurl")).put("name", user.getString("name"))
					.put("sex", user.optString("sex")).put("birth", user.optString("birth"));
		});
		backend.route("updateprofile", request -> {
			JSONObject user = request.user().user;
			save(backend, user, request, "name", "sex", "birth");
			return new JSONObject().put("avatarurl", user.optString("avatarurl"));
		});
		backend.route("babyinfo", request -> {
			Backend.Session session = request.user();
			JSONObject student = store.byId("students", request.param("id"));
			JSONObject klass = store.byId("classes", student.getString("classid"));
			JSONObject relation = LoginRoutes.child(session.user, student.getString("id"));
			return new JSONObject().put("studentid", student.getString("id")).put("avatarurl", student.optString("avatarurl"))
					.put("name", student.getString("name")).put("sex", student.optString("sex")).put("birth", student.optString("birth"))
					.put("cardid", student.optString("cardid")).put("schoolname", store.byId("schools", klass.getString("schoolid")).getString("name"))
					.put("classname", klass.getString("name")).put("headteacher", store.byId("teachers", klass.getString("headteacher")).getString("name"))
					.put("relation", relation == null ? 0 : relation.getInt("relation"));
		});
		backend.route("updatebabyinfo", request -> {
			Backend.Session session = request.user();
			JSONObject student = store.byId("students", request.param("studentid"));
			JSONObject relation = LoginRoutes.child(session.user, student.getString("id"));
			if (relation == null) {
				throw new Backend.Fail(3006);
			}
			save(backend, student, request, "name", "sex", "birth");
			relation.put("relation", request.param("relation"));
			return new JSONObject().put("avatarurl", student.optString("avatarurl"));
		});
		backend.route("bindstudentcard", request -> {
			Backend.Session session = request.user();
			String card = request.param("cardid");
			JSONObject bound = store.find("students", "cardid", card);
			if (bound != null && !bound.getString("id").equals(session.studentId)) {
				return new JSONObject().put("code", 1);
			}
			store.byId("students", session.studentId).put("cardid", card);
			return new JSONObject().put("code", 0);
		});
		backend.route("invite_list", request -> {
			request.user();
			String studentId = request.param("studentid");
			JSONArray family = new JSONArray();
			boolean[] taken = new boolean[RELATIONS + 1];
			JSONArray parents = store.list("parents");
			for (int i = 0; i < parents.length(); i++) {
				JSONObject relation = LoginRoutes.child(parents.getJSONObject(i), studentId);
				if (relation != null) {
					int identify = relation.getInt("relation");
					if (identify >= 1 && identify <= RELATIONS) {
						taken[identify] = true;
					}
					family.put(new JSONObject().put("parentidentify", String.valueOf(identify)).put("name", parents.getJSONObject(i).getString("name"))
							.put("tel", parents.getJSONObject(i).getString("phone")).put("avatarurl", parents.getJSONObject(i).optString("avatarurl")).put("caninvite", 0));
				}
			}
			for (int identify = 1; identify <= RELATIONS + 1; identify++) {
				if (identify > RELATIONS || !taken[identify]) {
					family.put(new JSONObject().put("parentidentify", String.valueOf(identify)).put("name", "").put("tel", "").put("caninvite", 1));
				}
			}
			return family;
		});
		backend.route("my_invite", request -> {
			Backend.Session session = request.user();
			String phone = request.param("phone");
			if (LoginRoutes.user(store, phone) != null) {
				throw new Backend.Fail(RegisterRoutes.PHONE_EXISTS);
			}
			JSONObject klass = store.byId("classes", store.byId("students", session.studentId).getString("classid"));
			int mode = klass.optInt("typevalidation");
			String password = String.format("%06d", new Random().nextInt(1000000));
			JSONObject invitation = new JSONObject().put("id", store.newId("j")).put("classid", klass.getString("id")).put("phone", phone)
					.put("password", md5(password)).put("time", Store.now()).put("state", 0)
					.put("teacherid", "").put("recipients", klass.getJSONArray("teachers")).put("readers", new JSONArray())
					.put("babies", new JSONArray().put(new JSONObject().put("babyid", session.studentId).put("relation", request.param("parentidentify"))));
			if (mode == RegisterRoutes.JOIN_DIRECT) {
				RegisterRoutes.join(backend, invitation);
			} else if (mode == RegisterRoutes.JOIN_PENDING) {
				store.list("joinrequests").put(invitation);
			}
			if (mode != RegisterRoutes.JOIN_REFUSED) {
				sms(store, phone, session.user.getString("name") + "邀请您使用掌心宝贝，账号：" + phone + "，密码：" + password);
			}
			return new JSONObject().put("typevalidation", mode);
		});
		backend.route("my_feedback", request -> {
			Backend.Session session = request.user();
			store.list("feedback").put(new JSONObject().put("userid", session.userId()).put("tel", request.param("tel"))
					.put("descript", request.param("descript")).put("time", Store.now()));
			return null;
		});
		backend.route("getmessagelist", request -> {
			request.user();
			java.util.List<JSONObject> messages = new java.util.ArrayList<JSONObject>();
			JSONArray all = store.list("systemmessages");
			for (int i = all.length() - 1; i >= 0; i--) {
				messages.add(new JSONObject().put("content", all.getJSONObject(i).getString("content")).put("time", all.getJSONObject(i).getString("time")));
			}
			JSONArray page = new JSONArray();
			int start = Integer.parseInt(request.param("start"));
			for (int i = start; i < messages.size() && i < start + Integer.parseInt(request.param("count")); i++) {
				page.put(messages.get(i));
			}
			return page;
		});
		backend.route("my_announce", request -> {
			request.user();
			JSONArray all = store.list("announcements");
			JSONArray page = new JSONArray();
			int start = Integer.parseInt(request.param("start"));
			for (int i = start; i < all.length() && i < start + Integer.parseInt(request.param("count")); i++) {
				page.put(all.getJSONObject(i));
			}
			return page;
		});
		backend.route("getusercommondevices", request -> {
			JSONObject user = request.user().user;
			JSONArray devices = new JSONArray();
			JSONArray trusted = user.getJSONArray("devices");
			for (int i = 0; i < trusted.length(); i++) {
				devices.put(new JSONObject().put("id", trusted.getString(i)).put("devicename", "设备" + (i + 1)).put("deviceinfo", trusted.getString(i)));
			}
			return devices;
		});
		backend.route("deleteusercommondevice", request -> {
			JSONArray trusted = request.user().user.getJSONArray("devices");
			for (int i = 0; i < trusted.length(); i++) {
				if (trusted.getString(i).equals(request.param("id"))) {
					trusted.remove(i);
				}
			}
			return null;
		});
		backend.route("apk/", request -> {
			JSONObject version = store.data.getJSONObject("version");
			if (request.path.endsWith(".apk")) {
				// The download answers with the seed's "apk" string encoded as UTF-8, not with an
				// installable package file.
				return version.getString("apk").getBytes("UTF-8");
			}
			return new JSONObject().put("versioncode", version.getInt("versioncode")).put("versionname", version.getString("versionname"))
					.put("force", version.getInt("force")).put("tips", version.getString("tips"))
					.put("apkurl", backend.address() + "apk/app.apk").toString().getBytes("UTF-8");
		});
	}

	/** Saves the fields the request carries, and a new photo's URL when one was uploaded. */
	static void save(Backend backend, JSONObject target, Backend.Request request, String... fields) throws Exception {
		for (String field : fields) {
			if (request.params.containsKey(field)) {
				target.put(field, request.params.get(field));
			}
		}
		if (request.params.containsKey("avatarurl")) {
			target.put("avatarurl", FileRoutes.url(backend, request.params.get("avatarurl")));
		}
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** The SMS gateway's stand-in: the text is kept and printed on the log. */
	static void sms(Store store, String phone, String text) throws Exception {
		// No message leaves the process: the text is only added to the store's "sms" list and
		// printed on standard output, so the invited phone receives nothing, unlike an SMS
		// gateway.
		store.list("sms").put(new JSONObject().put("phone", phone).put("text", text));
		System.out.println("[backend] SMS to " + phone + ": " + text);
	}
}
