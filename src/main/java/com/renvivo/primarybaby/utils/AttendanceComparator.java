/*
 * Orders attendance records by day, then by time, comparing both as text, so order is
 * chronological only when values share one fixed-width format: "9:30" sorts after "10:00".
 */
package com.renvivo.primarybaby.utils;

import com.renvivo.primarybaby.data.AttendanceModel;

import java.util.Comparator;

/**
 * 考勤记录按日期、时间先后排列
 */
public class AttendanceComparator implements Comparator<AttendanceModel> {

	@Override
	public int compare(AttendanceModel lhs, AttendanceModel rhs) {
		int day = String.valueOf(lhs.getAttendday()).compareTo(String.valueOf(rhs.getAttendday()));
		return day != 0 ? day : String.valueOf(lhs.getAttendtime()).compareTo(String.valueOf(rhs.getAttendtime()));
	}
}
