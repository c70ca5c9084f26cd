/*
 * One family member of a child, built from a JSON object or rebuilt from a Parcel so it can be
 * handed between screens; the JSON constructor and the parcel pair cover the same five fields.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * 孩子的一位家庭成员，parentidentify 为关系（1 爸爸 … 6 外婆）；canInvite 为该关系还可邀请
 */
public class InviteParentModel implements Parcelable {
	private String parentidentify;
	private String name;
	private String tel;
	private String avatarurl;
	private boolean canInvite;

	public InviteParentModel(JSONObject jo) {
		parentidentify = jo.optString("parentidentify");
		name = jo.optString("name");
		tel = jo.optString("tel");
		avatarurl = jo.optString("avatarurl");
		// caninvite counts as true only when it is exactly 1; a missing or non-numeric value reads
		// as 0 and so false.
		canInvite = jo.optInt("caninvite") == 1;
	}

	public String getParentidentify() {
		return parentidentify;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public boolean isCanInvite() {
		return canInvite;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field for
		// field; the boolean travels as one byte, 1 or 0.
		dest.writeString(parentidentify);
		dest.writeString(name);
		dest.writeString(tel);
		dest.writeString(avatarurl);
		dest.writeByte(canInvite ? (byte) 1 : (byte) 0);
	}

	protected InviteParentModel(Parcel in) {
		parentidentify = in.readString();
		name = in.readString();
		tel = in.readString();
		avatarurl = in.readString();
		// Any non-zero byte reads back as true.
		canInvite = in.readByte() != 0;
	}

	public static final Creator<InviteParentModel> CREATOR = new Creator<InviteParentModel>() {
		@Override
		public InviteParentModel createFromParcel(Parcel source) {
			return new InviteParentModel(source);
		}

		@Override
		public InviteParentModel[] newArray(int size) {
			return new InviteParentModel[size];
		}
	};
}
