/*
 * Cleans a log directory: b() lists its files in name order, leaves out a file named after today's
 * date as yyyyMMdd.log, sends a JSON report built from the newest remaining file through the
 * sender, and deletes the older files. a() only starts a thread around a c built with this
 * instance, and b() is synchronized so calls on one instance do not overlap.
 */
package com.alipay.b.a.a.e;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志清理类，作为SDK内日志清理和上传的主控制类
 * 主要通过a()方法启动清理和上传逻辑
 */
public final class b {
	private File a = null;
	private com.alipay.b.a.a.c.b.a b_9 = null;
	
	/**
	 * 构造函数，初始化log目录句柄和负责上传的sender类
	 */
	public b(String dir, com.alipay.b.a.a.c.b.a sender) {
		a = new File(dir);
		this.b_9 = sender;
	}
	
	/**
	 * 创建跟解析错误对应的Json数据
	 */
	private static String a(String error) {
		JSONObject json = new JSONObject();
		String data = "";
		try {
			json.put("type", "id");
			json.put("error", error);
		} catch (Exception e){
			return data;
		}
		data = json.toString();
		return data;
	}
	
	/**
	 * 对log目录下的日志文件进行清理和解析操作
	 */
	final synchronized void b() throws JSONException {
		if (a == null || !a.exists() || !a.isDirectory() || a.list().length == 0) {
			return;
		}
		List<String> alists = new ArrayList<String>();
		String[] failankList = a.list();
		for (String s : failankList) {
			alists.add(s);
		}
		// Sorting by name puts yyyyMMdd.log names in date order, so the last entry is the newest.
		Collections.sort(alists);
		String lastFile = alists.get(alists.size() - 1);
		int lastLogs = alists.size();
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
		String date = s.format(today);
		// 当天的日志仍在写入，不处理
		if (lastFile.equals(date + ".log")) {
			if (alists.size() < 2) {
				return;
			}
			// Example: with three files and today's last, lastFile becomes the second and lastLogs
			// is 2; both the first and second are deleted only if the upload succeeds, otherwise
			// just the first.
			lastFile = alists.get(alists.size() - 2);
			lastLogs = lastLogs - 1;
		}
		
		String newName = com.alipay.b.a.a.a.b.a(a.getAbsolutePath(), lastFile);
		String data = a(newName);
		boolean upload = b_9.a(data);
		// 上传失败时保留最后一个日志文件
		if (!upload) {
			lastLogs = lastLogs - 1;
		}
		for (int i = 0; i < lastLogs; i++) {
			String temp = alists.get(i);
			new File(a, temp).delete();
		}
	}
	/**
	 * 启动日志清理和异常信息上传操作
	 */
	public final void a() {
		new Thread(new c(this)).start();
	}
}
