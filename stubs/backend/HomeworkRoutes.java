/*
 * Backend replacement: homework. A teacher publishes homework with photos to chosen classes; it
 * reaches the parents of those classes only, counted unread until read; its publisher may delete it.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeworkRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("v1_openhomework_getuserhomeworklist", request -> NoticeRoutes.page(request, NoticeRoutes.items(backend, "homework", request.user())));
		backend.route("addtask", request -> {
			Backend.Session session = request.user();
			JSONArray recipients = new JSONArray();
			for (String classId : request.param("receiver").split(",")) {
				for (JSONObject member : NoticeRoutes.members(store, classId)) {
					if (member.has("children") && !LoginRoutes.contains(recipients, member.getString("id"))) {
						recipients.put(member.getString("id"));
					}
				}
			}
			JSONObject homework = NoticeRoutes.publish(backend, session, request).put("recipients", recipients);
			store.list("homework").put(homework);
			for (int i = 0; i < recipients.length(); i++) {
				Push.send(backend, recipients.getString(i), "作业", homework.getString("content"), Push.HOMEWORK, 0);
			}
			return null;
		});
		backend.route("v1_openhomework_deletehomework", request -> {
			NoticeRoutes.remove(store, "homework", request.param("homeworkid"), request.user());
			return null;
		});
	}
}
