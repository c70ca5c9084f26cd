/*
 * Holds one child's profile read from a JSON object and reports whether the required personal
 * fields are filled. The constructor reads each key once. Missing keys become empty strings
 * through optString, so getters return empty text rather than null unless a setter stores null.
 */
package com.renvivo.primarybaby.data;

import android.text.TextUtils;
import org.json.JSONObject;

/**
 * 孩子的资料
 */
public class StudentForInfoModel {
	private String studentid;
	private String avatarurl;
	private String name;
	private String sex;
	private String birth;
	private String cardid;
	private String schoolname;
	private String classname;
	private String headteacher;
	/**
	 * Read with optInt, so a missing or unparsable value gives 0.
	 */
	private int relation;

	public StudentForInfoModel(JSONObject jo) {
		studentid = jo.optString("studentid");
		avatarurl = jo.optString("avatarurl");
		name = jo.optString("name");
		sex = jo.optString("sex");
		birth = jo.optString("birth");
		cardid = jo.optString("cardid");
		schoolname = jo.optString("schoolname");
		classname = jo.optString("classname");
		headteacher = jo.optString("headteacher");
		relation = jo.optInt("relation");
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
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

	public String getCardid() {
		return cardid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getHeadteacher() {
		return headteacher;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	/**
	 * 姓名、性别、生日都已填写
	 */
	public boolean isComplete() {
		// TextUtils.isEmpty treats null and empty text alike, so a profile parsed without a birth
		// key, or with sex later set to null, counts as incomplete.
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birth);
	}
}
