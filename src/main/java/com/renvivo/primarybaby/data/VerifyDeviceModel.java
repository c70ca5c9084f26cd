/*
 * Holds one device entry of the account parsed from JSON; each missing key becomes an empty
 * string, and only the id can be changed afterwards.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONObject;

/**
 * 账号的常用设备
 */
public class VerifyDeviceModel {
	private String id;
	private String devicename;
	private String deviceinfo;

	public VerifyDeviceModel(JSONObject jo) {
		id = jo.optString("id");
		devicename = jo.optString("devicename");
		deviceinfo = jo.optString("deviceinfo");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDevicename() {
		return devicename;
	}

	public String getDeviceinfo() {
		return deviceinfo;
	}
}
