/*
 * Builds the message home page modules in two steps: parserListModel makes the module list from
 * one JSON array, then parserListData copies the latest subtitle, time and badge from a second
 * array into modules whose type matches. The models are Parcelable, with all six fields parcelled
 * as strings.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页的一个模块：type 0 系统消息、1 公告、2 家长留言、3 通知、4 考勤、5 作业；
 * badge 为未读数，subtitle 和 time 为最新一条消息
 */
public class NewModel implements Parcelable {
	private String type;
	private String title;
	private String image;
	private String subtitle;
	private String time;
	private String badge;

	public NewModel(JSONObject jo) {
		type = jo.optString("type");
		title = jo.optString("title");
		image = jo.optString("image");
		subtitle = jo.optString("subtitle");
		time = jo.optString("time");
		// A missing badge defaults to "0" instead of an empty string.
		badge = jo.optString("badge", "0");
	}

	/**
	 * 模块列表
	 */
	public static List<NewModel> parserListModel(String data) {
		List<NewModel> list = new ArrayList<NewModel>();
		// On malformed JSON the error is printed and the modules parsed before it are returned, so
		// the result may be short but is never null.
		try {
			JSONArray ja = new JSONArray(data);
			for (int i = 0; i < ja.length(); i++) {
				list.add(new NewModel(ja.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把各模块的最新消息和未读数合并到模块列表中
	 */
	public static List<NewModel> parserListData(List<NewModel> list, String data) {
		// A null list becomes an empty one, so nothing can match and an empty list comes back.
		if (list == null) {
			list = new ArrayList<NewModel>();
		}
		try {
			JSONArray ja = new JSONArray(data);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				// Every module with the same type is updated and a later entry of that type
				// overwrites an earlier one; entries with no matching module are dropped. An entry
				// with type "3" and badge "2" sets badge "2" on each module of type "3".
				for (NewModel model : list) {
					if (model.type.equals(jo.optString("type"))) {
						model.subtitle = jo.optString("subtitle");
						model.time = jo.optString("time");
						model.badge = jo.optString("badge", "0");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTime() {
		return time;
	}

	public String getBadge() {
		return badge;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(image);
		dest.writeString(subtitle);
		dest.writeString(time);
		dest.writeString(badge);
	}

	protected NewModel(Parcel in) {
		type = in.readString();
		title = in.readString();
		image = in.readString();
		subtitle = in.readString();
		time = in.readString();
		badge = in.readString();
	}

	public static final Creator<NewModel> CREATOR = new Creator<NewModel>() {
		@Override
		public NewModel createFromParcel(Parcel source) {
			return new NewModel(source);
		}

		@Override
		public NewModel[] newArray(int size) {
			return new NewModel[size];
		}
	};
}
