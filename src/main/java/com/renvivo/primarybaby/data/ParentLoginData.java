/*
 * Parent-specific login data layered on LoginData. Instances come from getInstance, which keeps
 * one shared object and refills it from each JSON object passed in. It fills the base fields
 * through parserBase first, then the parent and child fields. Parceling writes the base fields and
 * then these. The Parcel constructor builds a new object separate from the shared one.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentLoginData extends LoginData{
    //家长名称
    public String parentname;

    //家长头像
    public String pavatarurl;

    //和孩子的关系
    public String childrelation;

    //孩子信息
    public BabyModel babyModel=new BabyModel();

    //家长id
    public String parentid;

    //邀请码
    public String invitationnum;

    /**
     * Private, so outside code obtains instances through getInstance or the CREATOR.
     */
    private ParentLoginData(){
    }

    /**
     * The one instance that every getInstance call returns and overwrites, so references held from
     * earlier calls see the newest values.
     */
    private static ParentLoginData model=null;

    /**
     * Synchronized so that concurrent first calls create only one instance and refills do not
     * interleave. A missing key becomes "". A JSONException keeps the values from the previous
     * call for every field after the failure: if "Baby" is a string rather than an object,
     * getJSONObject throws and babyModel keeps its old value.
     */
    public static synchronized ParentLoginData getInstance(JSONObject json){
        if(model==null){
            model=new ParentLoginData();
        }
        try {
            parserBase(json,model);
            model.childrelation = (json.has("childrelation") && !json.isNull("childrelation")) ? json.getString("childrelation") : "";
            model.parentid = (json.has("parentid") && !json.isNull("parentid")) ? json.getString("parentid") : "";
            model.parentname= (json.has("parentname") && !json.isNull("parentname")) ? json.getString("parentname") : "";
            model.invitationnum= (json.has("invitationnum") && !json.isNull("invitationnum")) ? json.getString("invitationnum") : "";
            model.pavatarurl= (json.has("pavatarurl") && !json.isNull("pavatarurl")) ? json.getString("pavatarurl") : "";
            model.babyModel = (json.has("Baby") && !json.isNull("Baby")) ? BabyModel.parserModel((json.getJSONObject("Baby"))) : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.childrelation);
        dest.writeString(this.parentid);
        dest.writeString(this.parentname);
        dest.writeString(this.invitationnum);
        dest.writeString(this.pavatarurl);
        dest.writeParcelable(this.babyModel, flags);
    }

    protected ParentLoginData(Parcel in) {
        super(in);
        this.childrelation = in.readString();
        this.parentid = in.readString();
        this.parentname = in.readString();
        this.invitationnum = in.readString();
        this.pavatarurl = in.readString();
        this.babyModel = in.readParcelable(ClassModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ParentLoginData> CREATOR = new Parcelable.Creator<ParentLoginData>() {
        @Override
        public ParentLoginData createFromParcel(Parcel in) {
            return new ParentLoginData(in);
        }

        @Override
        public ParentLoginData[] newArray(int size) {
            return new ParentLoginData[size];
        }
    };
}
