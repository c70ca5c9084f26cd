/*
 * Describes one class as a group of notification recipients: class id, name, members and a
 * selection flag. It is built either from a JSON object through the JSON constructor or from a
 * Parcel. The Parcel path reads classid, classname, the selection byte and the members in the same
 * order writeToParcel writes them. Each member is a MemberBean built from one element of the
 * "member" array.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyRecipientModel implements Parcelable {
    /**
     * 字段	        类型	    空	描述
     *
     * classid	        String		班级id
     * classname	    String		班级名称
     * member	        JSONArray		班级成员列表
     * memberid	        String		成员id
     * member.roleid	String		成员角色类型
     * member.mailid	String		对应该成员的通讯录id
     * member.phone	    String		成员电话（老师才有）
     * member.name	    String		成员名称
     * member.markname	String		备注名
     * member.avatarurl	    String		成员头像
     * member.studentname	String		家长对应的孩子名称
     */

    private String classid;
    private String classname;
    private List<MemberBean> member;
    /**
     * Not taken from JSON and defaults to false, but carried across parceling so a selection
     * survives being passed between components.
     */
    public boolean isSelect = false;

    public NotifyRecipientModel() {
    }

    protected NotifyRecipientModel(Parcel in) {
        classid = in.readString();
        classname = in.readString();
        // Stored as a byte: 1 is written for true, and any non-zero byte reads back as true.
        isSelect = in.readByte() != 0;
        member = in.createTypedArrayList(MemberBean.CREATOR);
    }

    public static final Creator<NotifyRecipientModel> CREATOR = new Creator<NotifyRecipientModel>() {
        @Override
        public NotifyRecipientModel createFromParcel(Parcel in) {
            return new NotifyRecipientModel(in);
        }

        @Override
        public NotifyRecipientModel[] newArray(int size) {
            return new NotifyRecipientModel[size];
        }
    };

    /**
     * JSON failures are not caught here; they reach the caller as JSONException. The member list
     * is created first, so a missing "member" key gives an empty list rather than null.
     */
    public NotifyRecipientModel(JSONObject jo) throws JSONException {
        member = new ArrayList<>();
        classid = jo.has("classid") ? jo.getString("classid") : "";
        classname = jo.has("classname") ? jo.getString("classname") : "";
        if (jo.has("member")) {
            JSONArray members = jo.getJSONArray("member");
            for (int i = 0; i < members.length(); i++) {
                // Each member is built by the MemberBean constructor, and one failing entry aborts
                // the whole constructor.
                MemberBean memberBean = new MemberBean(members.getJSONObject(i));
                member.add(memberBean);
            }
        }
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Null for instances made with the no-arg constructor until setMember is called.
     */
    public List<MemberBean> getMember() {
        return member;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(classid);
        parcel.writeString(classname);
        parcel.writeByte((byte) (isSelect ? 1 : 0));
        // Written last, matching createTypedArrayList in the Parcel constructor.
        parcel.writeTypedList(member);
    }
}
