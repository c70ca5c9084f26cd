/*
 * A school a teacher can pick, read from JSON, passed between screens as a Parcelable and compared
 * by school id.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 老师登录后可选择的学校
 */
public class SchoolModel implements Parcelable {
	private String schoolid;
	private String schoolname;

	public SchoolModel(JSONObject jo) {
		schoolid = jo.optString("schoolid");
		schoolname = jo.optString("schoolname");
	}

	public String getSchoolid() {
		return schoolid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses schoolid only, so two entries with the same id and different names are
		// equal; a null id equals nothing, and hashCode uses the same id, giving 0 for null.
		return o instanceof SchoolModel && schoolid != null && schoolid.equals(((SchoolModel) o).schoolid);
	}

	@Override
	public int hashCode() {
		return schoolid == null ? 0 : schoolid.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the order the Parcel constructor reads: id, then name.
		dest.writeString(schoolid);
		dest.writeString(schoolname);
	}

	protected SchoolModel(Parcel in) {
		schoolid = in.readString();
		schoolname = in.readString();
	}

	public static final Creator<SchoolModel> CREATOR = new Creator<SchoolModel>() {
		@Override
		public SchoolModel createFromParcel(Parcel source) {
			return new SchoolModel(source);
		}

		@Override
		public SchoolModel[] newArray(int size) {
			return new SchoolModel[size];
		}
	};
}
