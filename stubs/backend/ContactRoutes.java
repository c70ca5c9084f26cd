/*
 * Backend replacement: a class's contacts for its teachers: the teachers, and each child's parents.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ContactRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("v1_opencontact_teachercontacts", request -> {
			request.user();
			return contacts(store, request.param("classid"));
		});
	}

	/** The contacts of a class as the app's ContactModel reads them: "teacherlist" and "parentlist" of people. */
	static JSONObject contacts(Store store, String classId) throws Exception {
		JSONObject klass = store.byId("classes", classId);
		JSONArray teachers = new JSONArray();
		JSONArray parents = new JSONArray();
		for (JSONObject member : NoticeRoutes.members(store, classId)) {
			JSONObject people = new JSONObject().put("id", member.getString("id")).put("name", member.getString("name"))
					.put("avatarurl", member.optString("avatarurl")).put("tel", member.getString("phone"))
					.put("classid", classId).put("classname", klass.getString("name")).put("badge", "");
			if (!member.has("children")) {
				teachers.put(people.put("roleid", klass.getString("headteacher").equals(member.getString("id")) ? "1" : "2"));
				continue;
			}
			JSONArray children = member.getJSONArray("children");
			for (int i = 0; i < children.length(); i++) {
				JSONObject student = store.byId("students", children.getJSONObject(i).getString("studentid"));
				if (student.getString("classid").equals(classId)) {
					parents.put(new JSONObject(people.toString()).put("roleid", children.getJSONObject(i).getString("relation"))
							.put("studentid", student.getString("id")).put("studentname", student.getString("name"))
							.put("studentavatarurl", student.optString("avatarurl")));
				}
			}
		}
		return new JSONObject().put("teacherlist", teachers).put("parentlist", parents);
	}
}
