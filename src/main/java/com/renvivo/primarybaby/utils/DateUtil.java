/*
 * Static helpers that turn epoch milliseconds or fixed-pattern date strings into display text,
 * Date or Calendar values, and read parts of the current date. Each call builds its own
 * SimpleDateFormat in the default locale and time zone, so no formatter is shared between calls.
 * Parse failures are logged and give 0, null, an empty string, or a calendar in whatever state the
 * parse left, depending on the method. formatTime(String) and formatTime2 turn a stored timestamp
 * into relative Chinese labels, using the millisecond constants to pick a band.
 */
package com.renvivo.primarybaby.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具
 *
 */
public class DateUtil {

	/**
	 * Millisecond units; ONE_DAY is 86,400,000.
	 */
	public static final long ONE_SEC = 1000;
	public static final long ONE_MIN = ONE_SEC * 60;
	public static final long ONE_HOUR = ONE_MIN * 60;
	public static final long ONE_DAY = ONE_HOUR * 24;

	/**
	 * 格式化指定时间
	 *
	 * @param time
	 * @param formatStr
	 * @return
	 */

	public static String parseTime(long time, String formatStr) {
		// Negative times clamp to the epoch and a null pattern defaults to full date and time,
		// e.g. parseTime(-5, null) formats epoch zero in the local zone.
		time = time < 0 ? 0 : time;
		formatStr = formatStr == null ? "yyyy-MM-dd HH:mm:ss" : formatStr;
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		Date date = new Date(time);
		return format.format(date);
	}

	/**
	 * month is zero-based as in Calendar.set, so month 0 is January, and out-of-range values roll
	 * over leniently, e.g. month 12 becomes January of the next year.
	 */
	public static String formatTime(int year, int month, int day) {
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		return sdf.format(calendar.getTime());
	}

	public static String formatTime(String createtime) {
		String result = "";
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// Parsing with a ParsePosition accepts a leading yyyy-MM-dd HH:mm:ss prefix and ignores
		// any trailing text.
		Date d1 = sd.parse(createtime, pos);
		// Text in another form is not a time.
		if (d1 == null)
			return result;
		long time = (new Date()).getTime() - d1.getTime();
		// Bands by age: under 10 seconds gives the just-now label, then seconds, minutes and
		// hours; e.g. 90,000 ms is 90 s, fails the seconds band and yields 1 minute. From one day
		// old the absolute time is shown.
		if (time / ONE_SEC < 10 && time / ONE_SEC >= 0) {
			result = "刚刚";
		} else if (time / ONE_SEC < 60 && time / ONE_SEC > 0) {
			// Here time is already under a minute, so the modulo leaves it unchanged.
			int se = (int) ((time % ONE_MIN) / ONE_SEC);
			result = se + "秒前";
		} else if (time / ONE_MIN < 60 && time / ONE_MIN > 0) {
			int m = (int) ((time % ONE_HOUR) / ONE_MIN);
			result = m + "分钟前";
		} else if (time / ONE_HOUR < 24 && time / ONE_HOUR >= 0) {
			int h = (int) (time / ONE_HOUR);
			result = h + "小时前";
		} else {
			// Reparses with a pattern that has no seconds, so the output drops them; the
			// ParsePosition lets the trailing :ss be ignored.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ParsePosition pos2 = new ParsePosition(0);
			d1 = sdf.parse(createtime, pos2);
			result = sdf.format(d1);
		}
		return result;
	}

	public static String fromatVideo(String createtime) {
		SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm:ss");
		return null;
	}

	/**
	 * Full timestamp to epoch ms in the local zone, or 0 when parsing fails.
	 */
	public static long getTimeByLong(String createtime) {
		long result=0;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = sd.parse(createtime);
			result=d1.getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Only a time of day is parsed, so the result is that time on the epoch day in the local zone,
	 * e.g. 01:00:00 gives 3,600,000 in a UTC zone but -25,200,000 eight hours ahead of UTC.
	 */
	public static long getDateByLong(String createtime) {
		long result = 0;
		SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");
		try {
			Date d1 = sd.parse(createtime);
			result = d1.getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return result;
	}

	public static String getDate() {
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}
	public static String getCurrentTime() {
		// Digits only, year down to second, fourteen in all.
		String pattern = "yyyyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}
	public static String getTime() {
		String pattern = "HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}
	/**
	 * 获取水印时间格式
	 * @return
	 */
	public static String getWatermarkTime() {
		String pattern = "yyyy/MM/dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		return sdf.format(calendar.getTime());
	}

	/**
	 * Same as formatTime(int, int, int): zero-based month, with the current time of day dropped by
	 * the pattern.
	 */
	public static String getDate(int year, int month, int day) {
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		return sdf.format(calendar.getTime());
	}

	/**
	 * Null when the text does not parse.
	 */
	public static Date getDate(String string) {
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * Returns the formatter's own Calendar, which a successful parse leaves at the first day of
	 * the parsed month; on failure it is returned anyway in whatever state the parse left.
	 */
	public static Calendar getYearMonthDate(String string) {
		String pattern = "yyyy-MM";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.getCalendar();
	}

	/**
	 * Same approach at day precision; getCalendarCT does it at second precision.
	 */
	public static Calendar getCalendar(String string) {
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.getCalendar();
	}
	public static Calendar getCalendarCT(String string) {
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.getCalendar();
	}
	/**
	 * Like formatTime(String), but null or empty input gives an empty string, and a day or more
	 * shows whole days.
	 */
	public static String formatTime2(String createtime) {
		String result = "";
		if(TextUtils.isEmpty(createtime))
			return result;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date d1 = sd.parse(createtime, pos);
		// Text in another form is not a time.
		if (d1 == null)
			return result;
		long time = (new Date()).getTime() - d1.getTime();
		if (time / ONE_SEC < 10 && time / ONE_SEC >= 0) {
			result = "刚刚";
		} else if (time / ONE_SEC < 60 && time / ONE_SEC > 0) {
			int se = (int) ((time % ONE_MIN) / ONE_SEC);
			result = se + "秒前";
		} else if (time / ONE_MIN < 60 && time / ONE_MIN > 0) {
			int m = (int) ((time % ONE_HOUR) / ONE_MIN);
			result = m + "分钟前";
		} else if (time / ONE_HOUR < 24 && time / ONE_HOUR >= 0) {
			int h = (int) (time / ONE_HOUR);
			result = h + "小时前";
		} else {
			// 86,400,000 equals ONE_DAY, e.g. 172,800,000 ms gives 2 days.
			int h = (int) (time / 86400000);
			result = h + "天前";
		}
		return result;
	}
	/**
	 * 获取指定日期中的日
	 * @param pdate
	 * @return
	 */
	public static String getDay(String pdate) {// yyyy-MM-dd
		// Day of month without padding, e.g. day 05 gives 5; empty for input that
		// StringUtil.stringIsNull flags, null when parsing fails.
		String result = null;
		if(StringUtil.stringIsNull(pdate)){
			return "";
		}
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sd.parse(pdate));
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			result = String.valueOf(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取指定日期中的月份
	 * @param pdate
	 * @return
	 */
	public static String getMonth(String pdate) {// yyyy-MM-dd
		String result = null;
		if(StringUtil.stringIsNull(pdate)){
			return "";
		}
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sd.parse(pdate));
			int month = calendar.get(Calendar.MONTH);
			// Calendar months are zero-based, hence the +1.
			month += 1;
			result = String.valueOf(month);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getYear(String pdate) {// yyyy-MM-dd
		String result = null;
		if(StringUtil.stringIsNull(pdate)){
			return "";
		}
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sd.parse(pdate));
			int year = calendar.get(Calendar.YEAR);
			result = String.valueOf(year);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到指定日期与今天的间隔天数
	 *
	 * @param date 日期字符串 yyyy-MM-dd
	 * @return 解析失败时返回0
	 */
	public static long getIntervalDays(String date) {
		// Today is reparsed from its own string so both sides fall at midnight, e.g. tomorrow
		// gives 1 and yesterday -1; a null or unparsable date gives 0.
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		long i = 0;
		try {
			Date startDate = myFormatter.parse(date);
			Date endDate = myFormatter.parse(getDate());
			i = (startDate.getTime() - endDate.getTime()) / ONE_DAY;

		} catch (Exception e) {
			return i;
		}
		return i;
	}


	/**
	 * 根据指定日期返回星期
	 *
	 * @param pDate
	 * @return
	 */
	public static String getWeek(String pDate) {// yyyy-mm-dd
		String result = null;

		if(StringUtil.stringIsNull(pDate)){
			return "";
		}

		String weekTag[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		int w;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sd.parse(pDate));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
			// weekTag from Sunday; the result is null when parsing fails.
			w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			result = weekTag[w];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Returns the locale's first day of the week as a Calendar constant, not today's weekday.
	 */
	public static int getWeek() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getFirstDayOfWeek();
	}
	/**
	 * Today's weekday from 0 for Sunday to 6; getWeekDay gives the raw 1 to 7 value.
	 */
	public static int getWeekD() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK)-1;
	}
	public static int getWeekDay() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

}
