/*
 * Plain holder for one attendance record: day, time, two capture image fields and the half-day
 * code, all set through setters by subclasses or callers.
 */
package com.renvivo.primarybaby.data;

/**
 * 一条考勤记录：时间、抓拍照片；timeType 0 为上午，1 为下午
 */
public class AttendanceModel {
	private String attendday;
	private String attendtime;
	private String capture;
	private String ipccapture;
	/**
	 * 0 means morning and 1 afternoon; the default 0 holds until setTimeType is called.
	 */
	private int timeType;

	public AttendanceModel() {
	}

	public String getAttendday() {
		return attendday;
	}

	public void setAttendday(String attendday) {
		this.attendday = attendday;
	}

	public String getAttendtime() {
		return attendtime;
	}

	public void setAttendtime(String attendtime) {
		this.attendtime = attendtime;
	}

	public String getCapture() {
		return capture;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	public String getIpccapture() {
		return ipccapture;
	}

	public void setIpccapture(String ipccapture) {
		this.ipccapture = ipccapture;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
}
