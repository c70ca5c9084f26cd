/*
 * Small date helpers: weekday numbers with Monday as 1, and shifting a yyyy-MM-dd date by a number
 * of days.
 */
package com.renvivo.primarybaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算，星期以 1 表示星期一、7 表示星期日
 */
public class CalendarUtil {

	public static int getDayOfWeek() {
		return getWeek(new Date());
	}

	public static int getWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// Calendar counts Sunday as 1, so Monday's 2 becomes 1 and Sunday becomes 0, which is
		// mapped to 7.
		return day == 0 ? 7 : day;
	}

	/**
	 * 将 yyyy-MM-dd 格式的日期移动若干天
	 */
	public static String getMoveDate(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time, so the shift applies to
			// today.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}
}
