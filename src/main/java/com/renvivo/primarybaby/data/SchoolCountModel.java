/*
 * Holds one day's school-wide attendance figures and a per-class list of arrived and absent
 * counts; the class list starts empty, not null.
 */
package com.renvivo.primarybaby.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 全校某天的考勤统计及各班的到校人数
 */
public class SchoolCountModel {
	public double day;
	public double week;
	public double mon;
	public String attend;
	public List<ClassCount> classList = new ArrayList<ClassCount>();

	public static class ClassCount {
		public String classid;
		public String classname;
		public String noarrive;
		public String arrive;
	}
}
