/*
 * One contact list row, which may be a teacher or parent, a student group title or a section
 * title, told apart by viewType. Rows can be copied field by field, built from parent JSON through
 * PeopleTypeBean, and carried through a Parcel. The fields are protected, so subclasses and the
 * package can set them directly.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * 通讯录中的一个人；viewType 2 为老师或家长，1 为学生分组的标题，0 为分组标题
 */
public class PeopleBean implements Parcelable {
	protected String id;
	protected String roleid;
	protected String classname;
	protected String name;
	protected String badge;
	protected String avatarurl;
	protected String classid;
	protected String studentavatarurl;
	protected String studentname;
	protected String studentid;
	protected String tel;
	protected int viewType;
	/**
	 * viewType and showLine start at 0 and false unless set or copied.
	 */
	protected boolean showLine;

	public PeopleBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBadge() {
		return badge;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	/**
	 * Copies all thirteen fields, including studentavatarurl, which has no accessor here; a field
	 * added to the class must also be added here, in writeToParcel and in the Parcel constructor.
	 */
	public PeopleBean(PeopleBean bean) {
		id = bean.id;
		roleid = bean.roleid;
		classname = bean.classname;
		name = bean.name;
		badge = bean.badge;
		avatarurl = bean.avatarurl;
		classid = bean.classid;
		studentavatarurl = bean.studentavatarurl;
		studentname = bean.studentname;
		studentid = bean.studentid;
		tel = bean.tel;
		viewType = bean.viewType;
		showLine = bean.showLine;
	}

	public static PeopleBean parserParent(JSONObject json) {
		// Parsing is left to PeopleTypeBean.parserParent; its result is copied into a new
		// PeopleBean, so the object returned is always a plain PeopleBean.
		return new PeopleBean(PeopleTypeBean.parserParent(json));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must mirror the Parcel constructor: eleven strings, then viewType as an int, then
		// showLine as a byte of 1 or 0.
		dest.writeString(id);
		dest.writeString(roleid);
		dest.writeString(classname);
		dest.writeString(name);
		dest.writeString(badge);
		dest.writeString(avatarurl);
		dest.writeString(classid);
		dest.writeString(studentavatarurl);
		dest.writeString(studentname);
		dest.writeString(studentid);
		dest.writeString(tel);
		dest.writeInt(viewType);
		dest.writeByte(showLine ? (byte) 1 : (byte) 0);
	}

	protected PeopleBean(Parcel in) {
		id = in.readString();
		roleid = in.readString();
		classname = in.readString();
		name = in.readString();
		badge = in.readString();
		avatarurl = in.readString();
		classid = in.readString();
		studentavatarurl = in.readString();
		studentname = in.readString();
		studentid = in.readString();
		tel = in.readString();
		viewType = in.readInt();
		// Any non-zero byte reads back as true.
		showLine = in.readByte() != 0;
	}

	public static final Creator<PeopleBean> CREATOR = new Creator<PeopleBean>() {
		@Override
		public PeopleBean createFromParcel(Parcel source) {
			return new PeopleBean(source);
		}

		@Override
		public PeopleBean[] newArray(int size) {
			return new PeopleBean[size];
		}
	};
}
