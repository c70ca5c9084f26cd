/*
 * Backend replacement: messages between parents and teachers. A message is in both users' history
 * and counts unread for its receiver until the receiver opens the conversation; either side may
 * delete one message or the whole conversation. Also the teachers a parent may write to.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageRoutes {
	static final int PARENT_ROLE = 10;
	static final int TEACHER_ROLE = 11;

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("getusersmessages", request -> {
			String me = request.user().userId();
			List<JSONObject> mine = between(store, me, request.params.get("userid"));
			if (request.params.containsKey("userid")) {
				JSONArray page = new JSONArray();
				int end = mine.size() - Integer.parseInt(request.param("start"));
				for (int i = Math.max(0, end - Integer.parseInt(request.param("count"))); i < end; i++) {
					page.put(message(backend, mine.get(i)));
				}
				return page;
			}
			Map<String, JSONObject> conversations = new LinkedHashMap<String, JSONObject>();
			for (int i = mine.size() - 1; i >= 0; i--) {
				JSONObject message = mine.get(i);
				String peer = message.getString("from").equals(me) ? message.getString("to") : message.getString("from");
				JSONObject conversation = conversations.get(peer);
				if (conversation == null) {
					JSONObject user = NoticeRoutes.user(store, peer);
					String tag = message.getString("tag");
					conversation = new JSONObject().put("fromuserid", peer).put("name", user.getString("name"))
							.put("avatarurl", user.optString("avatarurl")).put("fromuserrole", user.has("children") ? PARENT_ROLE : TEACHER_ROLE)
							.put("content", tag.equals("0") ? message.getString("content") : tag.equals("1") ? "[图片]" : "[视频]")
							.put("createtime", message.getString("time")).put("unreadnum", 0);
					conversations.put(peer, conversation);
				}
				if (message.getString("to").equals(me) && !message.getBoolean("read")) {
					conversation.put("unreadnum", conversation.getInt("unreadnum") + 1);
				}
			}
			return new JSONArray(conversations.values());
		});
		backend.route("addmessage", request -> {
			String me = request.user().userId();
			String to = request.param("touserid");
			if (NoticeRoutes.user(store, to) == null) {
				throw new Backend.Fail(Backend.PARAM_INVALID);
			}
			JSONObject message = new JSONObject().put("id", store.newId("m")).put("from", me).put("to", to)
					.put("torole", request.param("touserrole")).put("tag", request.param("tag"))
					.put("content", request.param("tag").equals("0") ? request.param("content") : FileRoutes.url(backend, request.param("content")))
					.put("thumburl", FileRoutes.url(backend, request.params.get("thumburl"))).put("time", Store.now()).put("read", false);
			store.list("messages").put(message);
			Push.send(backend, to, NoticeRoutes.user(store, me).getString("name"), message.getString("tag").equals("0") ? message.getString("content") : "[图片]", Push.MESSAGE, 0);
			return message(backend, message);
		});
		backend.route("deleteonemessage", request -> {
			String me = request.user().userId();
			JSONArray all = store.list("messages");
			for (int i = 0; i < all.length(); i++) {
				JSONObject message = all.getJSONObject(i);
				if (message.getString("id").equals(request.param("id")) && (message.getString("from").equals(me) || message.getString("to").equals(me))) {
					all.remove(i);
					return null;
				}
			}
			throw new Backend.Fail(Backend.PARAM_INVALID);
		});
		backend.route("deletemessagelist", request -> {
			String me = request.user().userId();
			for (JSONObject message : between(store, me, request.param("fromuserid"))) {
				JSONArray all = store.list("messages");
				for (int i = 0; i < all.length(); i++) {
					if (all.getJSONObject(i) == message) {
						all.remove(i);
					}
				}
			}
			return null;
		});
		backend.route("parentcontacts", request -> {
			Backend.Session session = request.user();
			JSONObject klass = store.byId("classes", store.byId("students", session.studentId).getString("classid"));
			JSONArray teachers = new JSONArray();
			JSONArray ids = klass.getJSONArray("teachers");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject teacher = store.byId("teachers", ids.getString(i));
				teachers.put(new JSONObject().put("id", teacher.getString("id")).put("name", teacher.getString("name"))
						.put("tel", teacher.getString("phone")).put("avatarurl", teacher.optString("avatarurl"))
						.put("isleader", klass.getString("headteacher").equals(teacher.getString("id")) ? "1" : "0"));
			}
			return new JSONObject().put("teacherlist", teachers);
		});
	}

	/**
	 * The user's messages, oldest first; with a peer, only those between the two. A page of history
	 * is the count messages before the start newest ones, oldest first.
	 */
	static List<JSONObject> between(Store store, String me, String peer) throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		JSONArray all = store.list("messages");
		for (int i = 0; i < all.length(); i++) {
			JSONObject message = all.getJSONObject(i);
			String from = message.getString("from");
			String to = message.getString("to");
			if ((from.equals(me) || to.equals(me)) && (peer == null || from.equals(peer) || to.equals(peer))) {
				messages.add(message);
			}
		}
		return messages;
	}

	/** Marks the messages from the peer to the user read. */
	static void read(Store store, String me, String peer) throws Exception {
		for (JSONObject message : between(store, me, peer)) {
			if (message.getString("to").equals(me)) {
				message.put("read", true);
			}
		}
	}

	static JSONObject message(Backend backend, JSONObject message) throws Exception {
		return new JSONObject().put("id", message.getString("id")).put("fromuserid", message.getString("from"))
				.put("touserrole", message.getString("torole")).put("tag", message.getString("tag"))
				.put("content", message.getString("content")).put("thumburl", message.optString("thumburl"))
				.put("createtime", message.getString("time"))
				.put("avatarurl", NoticeRoutes.user(backend.store, message.getString("from")).optString("avatarurl"));
	}
}
