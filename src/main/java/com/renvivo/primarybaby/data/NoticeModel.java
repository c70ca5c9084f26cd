/*
 * One notice parsed from JSON, with its text fields, a list of image addresses and two unread
 * counters, able to pass through a Parcel to another screen.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条通知；unread 为当前用户未读（1），unreadnum 为未读人数
 */
public class NoticeModel implements Parcelable {
	private String id;
	private String teacherid;
	private String teachername;
	private String avatarurl;
	private String content;
	private String createdate;
	private String shareurl;
	/**
	 * Initialised here so a notice without images has an empty list, not null.
	 */
	private ArrayList<String> imageurl = new ArrayList<String>();
	private int unread;
	private int unreadnum;

	public NoticeModel(JSONObject jo) {
		id = jo.optString("id");
		teacherid = jo.optString("teacherid");
		teachername = jo.optString("teachername");
		avatarurl = jo.optString("avatarurl");
		content = jo.optString("content");
		createdate = jo.optString("createdate");
		shareurl = jo.optString("shareurl");
		JSONArray imageurlArray = jo.optJSONArray("imageurl");
		// The null check sits in the loop condition, so a missing or non-array imageurl adds
		// nothing; each element is read with optString, so non-string elements are stored as text.
		for (int i = 0; imageurlArray != null && i < imageurlArray.length(); i++) {
			imageurl.add(imageurlArray.optString(i));
		}
		// unread and unreadnum become 0 when absent or not numeric.
		unread = jo.optInt("unread");
		unreadnum = jo.optInt("unreadnum");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getShareurl() {
		return shareurl;
	}

	public ArrayList<String> getImageurl() {
		return imageurl;
	}

	public int getUnread() {
		return unread;
	}

	public int getUnreadnum() {
		return unreadnum;
	}

	public void setUnreadnum(int unreadnum) {
		this.unreadnum = unreadnum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order exactly: seven strings,
		// the image list, then the two ints.
		dest.writeString(id);
		dest.writeString(teacherid);
		dest.writeString(teachername);
		dest.writeString(avatarurl);
		dest.writeString(content);
		dest.writeString(createdate);
		dest.writeString(shareurl);
		dest.writeStringList(imageurl);
		dest.writeInt(unread);
		dest.writeInt(unreadnum);
	}

	protected NoticeModel(Parcel in) {
		id = in.readString();
		teacherid = in.readString();
		teachername = in.readString();
		avatarurl = in.readString();
		content = in.readString();
		createdate = in.readString();
		shareurl = in.readString();
		// createStringArrayList builds a new list holding the strings written by writeStringList,
		// in the same order.
		imageurl = in.createStringArrayList();
		unread = in.readInt();
		unreadnum = in.readInt();
	}

	public static final Creator<NoticeModel> CREATOR = new Creator<NoticeModel>() {
		@Override
		public NoticeModel createFromParcel(Parcel source) {
			return new NoticeModel(source);
		}

		@Override
		public NoticeModel[] newArray(int size) {
			return new NoticeModel[size];
		}
	};
}
