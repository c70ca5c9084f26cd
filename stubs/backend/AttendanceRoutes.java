/*
 * Backend replacement: attendance. Records come from the seed (the gate's card readers are devices
 * that aren't here) and from a teacher's retroactive sign-in: a child's records for a day, the days
 * of a month with records, and a class's arrived and absent children for a day.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		backend.route("getattendpersonal", request -> {
			request.user();
			String student = request.param("studentid");
			JSONArray students = new JSONArray();
			for (JSONObject record : records(store, student, request.param("startday"), request.param("endday"))) {
				students.put(new JSONObject().put("attendtime", record.getString("time")).put("attendday", record.getString("day"))
						.put("capture", record.optString("capture")).put("ipccapture", record.optString("ipccapture")));
			}
			JSONArray attendlist = new JSONArray();
			if (students.length() > 0) {
				attendlist.put(new JSONObject().put("students", students));
			}
			return new JSONObject().put("startday", request.param("startday")).put("attendlist", attendlist);
		});
		backend.route("getstumonthattenddays", request -> {
			String month = request.param("month");
			StringBuilder days = new StringBuilder();
			for (int day = 1; day <= 31; day++) {
				String date = month + String.format("-%02d", day);
				if (!records(store, request.user().studentId, date, date).isEmpty()) {
					days.append(days.length() > 0 ? "," : "").append(day);
				}
			}
			return new JSONObject().put("month", month).put("days", days.toString());
		});
		backend.route("getteacherattendstudents", request -> {
			request.user();
			String day = request.param("attendday");
			JSONArray answer = new JSONArray();
			JSONArray students = store.list("students");
			for (int i = 0; i < students.length(); i++) {
				JSONObject student = students.getJSONObject(i);
				if (student.getString("classid").equals(request.param("classid"))) {
					java.util.List<JSONObject> records = records(store, student.getString("id"), day, day);
					answer.put(new JSONObject().put("id", student.getString("id")).put("name", student.getString("name"))
							.put("avatarurl", student.optString("avatarurl")).put("tel", "").put("isleader", "0")
							.put("signin", records.isEmpty() ? "" : records.get(0).getString("time"))
							.put("signout", records.size() < 2 ? "" : records.get(records.size() - 1).getString("time"))
							.put("capture", records.isEmpty() ? "" : records.get(0).optString("capture"))
							.put("ipccapture", records.isEmpty() ? "" : records.get(0).optString("ipccapture"))
							.put("attendstate", records.isEmpty() ? "0" : "1"));
				}
			}
			return answer;
		});
		backend.route("retroactive", request -> {
			request.user();
			JSONArray students = new JSONArray(request.param("students"));
			for (int i = 0; i < students.length(); i++) {
				store.list("attendance").put(new JSONObject().put("studentid", students.getJSONObject(i).getString("studentid"))
						.put("day", request.param("attendday")).put("time", students.getJSONObject(i).getString("attendtime"))
						.put("capture", "").put("ipccapture", ""));
			}
			return null;
		});
	}

	/** A child's records on the days from first to last (yyyy-MM-dd), in time order. */
	static java.util.List<JSONObject> records(Store store, String studentId, String first, String last) throws Exception {
		java.util.List<JSONObject> records = new java.util.ArrayList<JSONObject>();
		JSONArray all = store.list("attendance");
		for (int i = 0; i < all.length(); i++) {
			JSONObject record = all.getJSONObject(i);
			String day = record.getString("day");
			if (record.getString("studentid").equals(studentId) && day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
				records.add(record);
			}
		}
		records.sort((a, b) -> (a.optString("day") + a.optString("time")).compareTo(b.optString("day") + b.optString("time")));
		return records;
	}
}
