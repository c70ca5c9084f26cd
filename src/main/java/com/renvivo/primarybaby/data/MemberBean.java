/*
 * A notice recipient that can be built from JSON, edited through setters, carried through a Parcel
 * and marked as selected in a list.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * 通知的接收人
 */
public class MemberBean implements Parcelable {
	private String id;
	private String name;
	private String classid;
	private String role;
	/**
	 * select is not read from the JSON, starts false and is kept when the object is parcelled.
	 */
	private boolean select;

	public MemberBean() {
	}

	public MemberBean(JSONObject jo) {
		// The JSON keys differ from the field names: id comes from memberid and role from roleid;
		// missing keys give empty strings.
		id = jo.optString("memberid");
		name = jo.optString("name");
		classid = jo.optString("classid");
		role = jo.optString("roleid");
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

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order the Parcel constructor reads them; a new field must be
		// added to both in the same position.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(classid);
		dest.writeString(role);
		dest.writeByte(select ? (byte) 1 : (byte) 0);
	}

	protected MemberBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		classid = in.readString();
		role = in.readString();
		select = in.readByte() != 0;
	}

	public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
		@Override
		public MemberBean createFromParcel(Parcel source) {
			return new MemberBean(source);
		}

		@Override
		public MemberBean[] newArray(int size) {
			return new MemberBean[size];
		}
	};
}
