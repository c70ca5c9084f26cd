/*
 * Holds one pending add request as six string fields, built in bulk from a JSON array by
 * parserData and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, because a parcel carries values by position, not
 * by name.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 等待添加通知bean
 */
public class AddNoticeData implements Parcelable {
	private String create_at ; //时间
	private String parentname ; //家长名称
	private String applyid ; //申请id
	private String isagree ; //是否接受
	private String avatarurl ; //申请头像
	private String classname ; //班级名称
					
	public AddNoticeData(){

			
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
	 * other shifts every later value into the wrong field.
	 */
	protected AddNoticeData(Parcel in) {
		create_at = in.readString();
		parentname = in.readString();
		applyid = in.readString();
		isagree = in.readString();
		avatarurl = in.readString();
		classname = in.readString();
	}

	/**
	 * The platform uses this to rebuild instances from a parcel; createFromParcel hands the parcel
	 * to the Parcel constructor.
	 */
	public static final Creator<AddNoticeData> CREATOR = new Creator<AddNoticeData>() {
		@Override
		public AddNoticeData createFromParcel(Parcel in) {
			return new AddNoticeData(in);
		}

		@Override
		public AddNoticeData[] newArray(int size) {
			return new AddNoticeData[size];
		}
	};

	/**
	 * Returns an empty list for a null or empty string. Each array element becomes one entry, and
	 * a missing or JSON-null key gives an empty string, so parsed entries never hold null. For
	 * example, [{"applyid":"7","isagree":null}] yields applyid "7" and every other field "".
	 */
	public static List<AddNoticeData> parserData(String jsonString){
			List<AddNoticeData> list = new ArrayList<AddNoticeData>();
			if(!TextUtils.isEmpty(jsonString)){
				try {
					JSONArray ja = new JSONArray(jsonString);
					for(int i=0;i<ja.length();i++){
						JSONObject json = ja.getJSONObject(i);
						AddNoticeData m = new AddNoticeData();
						m.create_at = json.has("create_at") && !json.isNull("create_at") ? json.getString("create_at"):"";
						m.parentname = json.has("parentname") && !json.isNull("parentname") ? json.getString("parentname"):"";
						m.applyid = json.has("applyid") && !json.isNull("applyid") ? json.getString("applyid"):"";
						m.isagree = json.has("isagree") && !json.isNull("isagree") ? json.getString("isagree"):"";
						m.avatarurl = json.has("avatarurl") && !json.isNull("avatarurl") ? json.getString("avatarurl"):"";
						m.classname = json.has("classname") && !json.isNull("classname") ? json.getString("classname"):"";

						list.add(m);
					}
				} catch (Exception e) {
					// A malformed string or a non-object element ends the loop; entries parsed
					// before the failure stay in the returned list.
					e.printStackTrace();
				}
			}
			return list ;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(create_at);
			dest.writeString(parentname);
			dest.writeString(applyid);
			dest.writeString(isagree);
			dest.writeString(avatarurl);
			dest.writeString(classname);
	}

	public String getCreate_at(){
		return create_at ;
	}
	
	public void setCreate_at(String create_at){
		this.create_at = create_at ;
	}
	public String getParentname(){
		return parentname ;
	}
	
	public void setParentname(String parentname){
		this.parentname = parentname ;
	}
	public String getApplyid(){
		return applyid ;
	}
	
	public void setApplyid(String applyid){
		this.applyid = applyid ;
	}
	public String getIsagree(){
		return isagree ;
	}
	
	public void setIsagree(String isagree){
		this.isagree = isagree ;
	}
	public String getAvatarurl(){
		return avatarurl ;
	}
	
	public void setAvatarurl(String avatarurl){
		this.avatarurl = avatarurl ;
	}
	public String getClassname(){
		return classname ;
	}
	
	public void setClassname(String classname){
		this.classname = classname ;
	}

}
