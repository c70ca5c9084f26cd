/*
 * Builds an attendance record from JSON and works out morning or afternoon from the time text.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 孩子的一条考勤记录，12 点前为上午
 */
public class AttendanceForStudentModel extends AttendanceModel {

	public AttendanceForStudentModel(JSONObject jo) {
		this(jo, jo.optString("attendday"));
	}

	public AttendanceForStudentModel(JSONObject jo, String date) {
		setAttendday(date);
		setAttendtime(jo.optString("attendtime"));
		setCapture(jo.optString("capture"));
		setIpccapture(jo.optString("ipccapture"));
		// The first H:mm or HH:mm found in attendtime gives the hour: 08:15 gives 0, 13:40 gives
		// 1, and text with no time in it gives 0.
		Matcher time = Pattern.compile("(\\d{1,2}):\\d{2}").matcher(getAttendtime());
		setTimeType(time.find() && Integer.parseInt(time.group(1)) >= 12 ? 1 : 0);
	}
}
