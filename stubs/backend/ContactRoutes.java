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
			return contacts(store, request.param("classid"), false);
		});
	}

	/**
	 * The contacts of a class as the app's ContactModel reads them: "teacherlist" and "parentlist" of people.
	 * A teacher's roleid is the role (1 head teacher, 2 teacher); a parent's is 3, or with relations the
	 * relation to the child (1 爸爸), as the class-member list reads it.
	 */
	static JSONObject contacts(Store store, String classId, boolean relations) throws Exception {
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
					parents.put(new JSONObject(people.toString()).put("roleid", relations ? children.getJSONObject(i).getString("relation") : "3")
							.put("studentid", student.getString("id")).put("studentname", student.getString("name"))
							.put("studentavatarurl", student.optString("avatarurl")));
				}
			}
		}
		return new JSONObject().put("teacherlist", teachers).put("parentlist", parents);
	}
}
