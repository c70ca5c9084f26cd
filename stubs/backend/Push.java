/*
 * Backend replacement: what the app's server pushes to a user's devices through the push service
 * (its stand-in, cn.jpush.android.api.JPushInterface), addressed by the user's phone as alias.
 */
package backend;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

class Push {
	static final int SYSTEM = 0;
	static final int MESSAGE = 2;
	static final int NOTICE = 3;
	static final int HOMEWORK = 5;
	static final int CONFLICT = 100;

	/** Pushes to a user: a news item of the kind (val), or with cmd the account's login elsewhere. */
	static void send(Backend backend, String userId, String title, String message, int val, int cmd) throws Exception {
		JSONObject user = NoticeRoutes.user(backend.store, userId);
		JSONObject payload = new JSONObject().put("nav", 0).put("val", val);
		if (cmd != 0) {
			payload.put("cmd", cmd);
		}
		if (user.has("children")) {
			String child = user.getJSONArray("children").getJSONObject(0).getString("studentid");
			synchronized (backend.sessions) {
				for (Backend.Session session : backend.sessions.values()) {
					if (session.userId().equals(userId) && session.studentId != null) {
						child = session.studentId;
					}
				}
			}
			payload.put("babyid", child).put("parentids", userId);
		} else {
			payload.put("teacherid", userId);
		}
		JPushInterface.push(user.getString("phone"), title, message, payload.toString());
	}
}
