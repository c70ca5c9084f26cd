/*
 * Holds one homework item, built from JSON or restored from a Parcel, with its image addresses and
 * read counters. The JSON constructor reads every key once and tolerates absent keys. The Parcel
 * path writes and reads the same fields in one fixed order.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条作业；unread 为当前用户未读（1），unreadnum 为未读人数
 */
public class TaskModel implements Parcelable {
	private String id;
	private String teacherid;
	private String teachername;
	private String avatarurl;
	private String descript;
	private String create_time;
	private String shareurl;
	/**
	 * Starts empty so an item without an imageurl array still has a usable list; the Parcel
	 * constructor replaces it with a new list.
	 */
	private ArrayList<String> imageurl = new ArrayList<String>();
	private int unread;
	private int unreadnum;

	public TaskModel(JSONObject jo) {
		id = jo.optString("id");
		teacherid = jo.optString("teacherid");
		teachername = jo.optString("teachername");
		avatarurl = jo.optString("avatarurl");
		descript = jo.optString("descript");
		create_time = jo.optString("create_time");
		shareurl = jo.optString("shareurl");
		JSONArray imageurlArray = jo.optJSONArray("imageurl");
		// optJSONArray returns null when the key is missing or is not an array; the loop condition
		// checks for that, so the list then stays empty.
		for (int i = 0; imageurlArray != null && i < imageurlArray.length(); i++) {
			imageurl.add(imageurlArray.optString(i));
		}
		// A missing unread reads as 0, the value for an already read item, and a missing unreadnum
		// also gives 0.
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

	public String getDescript() {
		return descript;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getShareurl() {
		return shareurl;
	}

	/**
	 * Returns the live list, so changes made by callers show up in this item and in what
	 * writeToParcel later writes.
	 */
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
		dest.writeString(id);
		dest.writeString(teacherid);
		dest.writeString(teachername);
		dest.writeString(avatarurl);
		dest.writeString(descript);
		dest.writeString(create_time);
		dest.writeString(shareurl);
		// The list sits between the strings and the ints, and the Parcel constructor must read in
		// exactly this order.
		dest.writeStringList(imageurl);
		dest.writeInt(unread);
		dest.writeInt(unreadnum);
	}

	protected TaskModel(Parcel in) {
		id = in.readString();
		teacherid = in.readString();
		teachername = in.readString();
		avatarurl = in.readString();
		descript = in.readString();
		create_time = in.readString();
		shareurl = in.readString();
		imageurl = in.createStringArrayList();
		unread = in.readInt();
		unreadnum = in.readInt();
	}

	public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
		@Override
		public TaskModel createFromParcel(Parcel source) {
			return new TaskModel(source);
		}

		@Override
		public TaskModel[] newArray(int size) {
			return new TaskModel[size];
		}
	};
}
