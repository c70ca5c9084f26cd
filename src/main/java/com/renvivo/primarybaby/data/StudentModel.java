/*
 * Represents a child a signed-in parent can pick, built from JSON by parserModel or restored from
 * a Parcel. Identity rests on studentid alone, so lookups in lists and hash sets match by id
 * whatever the name or avatar.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 家长登录后可选择的孩子，按 studentid 判断相等
 */
public class StudentModel implements Parcelable {
	private String studentid;
	private String studentname;
	private String avatarurl;

	public StudentModel() {
	}

	public static StudentModel parserModel(JSONObject jo) {
		StudentModel model = new StudentModel();
		model.studentid = jo.optString("studentid");
		model.studentname = jo.optString("studentname");
		model.avatarurl = jo.optString("avatarurl");
		return model;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	@Override
	public boolean equals(Object o) {
		// A null studentid is never equal to anything, itself included; two models with id "7" but
		// different names are equal.
		return o instanceof StudentModel && studentid != null && studentid.equals(((StudentModel) o).studentid);
	}

	@Override
	public int hashCode() {
		return studentid == null ? 0 : studentid.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three strings are written in the same order the Parcel constructor reads them;
		// changing one side alone mixes up the fields, including in data already stored this way.
		dest.writeString(studentid);
		dest.writeString(studentname);
		dest.writeString(avatarurl);
	}

	protected StudentModel(Parcel in) {
		studentid = in.readString();
		studentname = in.readString();
		avatarurl = in.readString();
	}

	public static final Creator<StudentModel> CREATOR = new Creator<StudentModel>() {
		@Override
		public StudentModel createFromParcel(Parcel source) {
			return new StudentModel(source);
		}

		@Override
		public StudentModel[] newArray(int size) {
			return new StudentModel[size];
		}
	};
}
