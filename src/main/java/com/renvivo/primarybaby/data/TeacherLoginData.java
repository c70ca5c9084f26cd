/*
 * Adds teacher fields to LoginData and keeps one shared static instance that getInstance creates
 * once and refills from a login JSON object. Parceling writes the parent's fields first, then the
 * teacher fields, then the class list, and the Parcel constructor reads them back in that order.
 * getModel returns whatever getInstance or setModel last stored, or null before either has run.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师登录信息
 */
public class TeacherLoginData  extends LoginData{
	/**
	 * The shared instance. getInstance reuses it instead of making a new object, so every caller
	 * holding it sees the fields change on each later call.
	 */
	private static TeacherLoginData model = null;
	public String schoolid = "";
	//昵称
	public String nickname;
	//名称
	public String name;
	public String isleader;
	//老师id
	public String teacherid = "";
	//头像
	public String avatarurl;
	/**
	 * Starts as an empty list, but getInstance sets it to null when the JSON has no usable
	 * "classes" entry.
	 */
	public ArrayList<ClassModel> classs = new ArrayList<ClassModel>();
	public TeacherLoginData(){}

	/**
	 * super(in) must run first because writeToParcel writes the parent's fields before these
	 * seven.
	 */
	protected TeacherLoginData(Parcel in) {
		super(in);
		schoolid = in.readString();
		nickname = in.readString();
		name = in.readString();
		isleader = in.readString();
		teacherid = in.readString();
		avatarurl = in.readString();
		classs = in.createTypedArrayList(ClassModel.CREATOR);
	}

	public static final Parcelable.Creator<TeacherLoginData> CREATOR = new Parcelable.Creator<TeacherLoginData>() {
		@Override
		public TeacherLoginData createFromParcel(Parcel in) {
			return new TeacherLoginData(in);
		}

		@Override
		public TeacherLoginData[] newArray(int size) {
			return new TeacherLoginData[size];
		}
	};

	public String getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsleader() {
		return isleader;
	}

	public void setIsleader(String isleader) {
		this.isleader = isleader;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public ArrayList<ClassModel> getClasss() {
		return classs;
	}

	public void setClasss(ArrayList<ClassModel> classs) {
		this.classs = classs;
	}

	public static TeacherLoginData getModel() {
		return model;
	}

	public static void setModel(TeacherLoginData model) {
		TeacherLoginData.model = model;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(schoolid);
		dest.writeString(nickname);
		dest.writeString(name);
		dest.writeString(isleader);
		dest.writeString(teacherid);
		dest.writeString(avatarurl);
		dest.writeTypedList(classs);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 获取TeacherLoginData的实例
	 * @param json 登录数据
	 * @return model
	 */
	public static synchronized TeacherLoginData getInstance(JSONObject json) {
		// Synchronized, so two threads cannot both see null here and create two instances.
		if (model == null) {
			model = new TeacherLoginData();
		}

		try {
			// Fills the inherited fields first, into the same shared object.
			LoginData.parserBase(json, model);
			// Each string field follows one rule: a missing key or a JSON null becomes "". For
			// example, {"name":null} gives name "".
			model.schoolid = json.has("schoolid")
					&& !json.isNull("schoolid") ? json.getString("schoolid")
					: "";
			model.nickname = json.has("nickname") && !json.isNull("nickname") ? json.getString("nickname") : "";
			model.name = json.has("name") && !json.isNull("name") ? json.getString("name") : "";
			model.isleader = json.has("isleader") && !json.isNull("isleader") ? json.getString("isleader") : "";
			model.teacherid = json.has("teacherid") && !json.isNull("teacherid") ? json.getString("teacherid") : "";
			model.avatarurl = json.has("avatarurl") && !json.isNull("avatarurl") ? json.getString("avatarurl") : "";
			// Reads the JSON key "classes" into the field classs. Unlike the string fields,
			// absence gives null rather than an empty list.
			model.classs = json.has("classes") && !json.isNull("classes") ? ClassModel.parserListModel(json.getJSONArray("classes")) : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

}
