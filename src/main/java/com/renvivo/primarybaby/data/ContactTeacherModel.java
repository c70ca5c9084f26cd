/*
 * Teacher contact entry, filled either through setters or from a JSON object by the second
 * constructor.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONObject;

/**
 * 家长通讯录中的老师，initial 为姓名拼音首字母
 */
public class ContactTeacherModel {
	private String id;
	private String name;
	private String avatarurl;
	private String tel;
	private String isleader;
	private String initial;

	public ContactTeacherModel() {
	}

	/**
	 * Each field is read with optString, so a missing key becomes an empty string; initial is not
	 * read from the JSON and stays null until setInitial is called.
	 */
	public ContactTeacherModel(JSONObject jo) {
		id = jo.optString("id");
		name = jo.optString("name");
		avatarurl = jo.optString("avatarurl");
		tel = jo.optString("tel");
		isleader = jo.optString("isleader");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setIsleader(String isleader) {
		this.isleader = isleader;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}
}
