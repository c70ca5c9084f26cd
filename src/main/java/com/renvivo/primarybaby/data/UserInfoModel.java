/*
 * Holds the signed-in user's own profile parsed from JSON, with missing keys read as empty
 * strings, and tells whether name, sex and birth are all filled.
 */
package com.renvivo.primarybaby.data;

import android.text.TextUtils;
import org.json.JSONObject;

/**
 * 用户本人的资料
 */
public class UserInfoModel {
	private String avatarurl;
	private String name;
	private String sex;
	private String birth;

	public UserInfoModel(JSONObject jo) {
		avatarurl = jo.optString("avatarurl");
		name = jo.optString("name");
		sex = jo.optString("sex");
		birth = jo.optString("birth");
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * 姓名、性别、生日都已填写
	 */
	public boolean isComplete() {
		// Null and empty text both count as missing, so clearing a field through a setter makes
		// the profile incomplete again.
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birth);
	}
}
