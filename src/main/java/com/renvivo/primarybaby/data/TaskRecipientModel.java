/*
 * Holds one class's id, name, member list and a selection flag, built from a JSON object, from a
 * NotifyRecipientModel or from a Parcel. The Parcel constructor and writeToParcel must keep the
 * same field order: classid, classname, the selection byte, then the member list.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskRecipientModel implements Parcelable
{
    private String classid;
    private String classname;
    private List<MemberBean> member;
    /**
     * Public and also reachable through isSelect and setSelect. The JSON constructor never sets
     * it, so objects parsed from JSON start unselected.
     */
    public boolean isSelect = false;

    public static final Creator<TaskRecipientModel> CREATOR = new Creator<TaskRecipientModel>() {
        @Override
        public TaskRecipientModel createFromParcel(Parcel source) {
            return new TaskRecipientModel(source);
        }

        @Override
        public TaskRecipientModel[] newArray(int size) {
            return new TaskRecipientModel[size];
        }
    };

    public TaskRecipientModel()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method without the other shifts every later read.
     */
    protected TaskRecipientModel(Parcel in) {
        this.classid = in.readString();
        this.classname = in.readString();
        this.isSelect = in.readByte() != 0;
        this.member = in.createTypedArrayList(MemberBean.CREATOR);
    }

    /**
     * Takes the member list from nrm.getMember() without building a new list here.
     */
    public TaskRecipientModel(NotifyRecipientModel nrm)
    {
        this.classid = nrm.getClassid();
        this.classname = nrm.getClassname();
        this.isSelect = nrm.isSelect();
        this.member = nrm.getMember();
    }

    /**
     * A missing classid or classname becomes "" and a missing member key leaves an empty list.
     * getJSONArray and getJSONObject throw JSONException when that key or an element is not an
     * array or object.
     */
    public TaskRecipientModel(JSONObject jo) throws JSONException {
        member = new ArrayList<>();
        this.classid = jo.has("classid")?  jo.getString("classid") : "";
        this.classname = jo.has("classname") ? jo.getString("classname") : "";

        if(jo.has("member"))
        {
            JSONArray members = jo.getJSONArray("member");
            int len = members.length();
            for(int i = 0; i < len; i++)
            {
                MemberBean m = new MemberBean(members.getJSONObject(i));
                member.add(m);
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classid);
        dest.writeString(this.classname);
        // The boolean goes out as one byte, 1 or 0; the Parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.member);


    }
}
