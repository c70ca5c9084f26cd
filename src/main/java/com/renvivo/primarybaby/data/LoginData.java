/*
 * Base for teacher and parent login data, holding the fields both roles share. parserBase fills
 * isprotected, useraddress and signature from a JSON object into an existing instance, so
 * subclasses call it before reading their own keys. It never sets sessionid or footercurrent. The
 * parcel layout is these five fields in a fixed order, which subclasses extend by writing their
 * own fields after calling super.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师和家长登录信息父类
 */
public class LoginData implements Parcelable {

    //sessionid
    public String sessionid;

    //默认底部item
    public String footercurrent;

    //是否开启隐私模式1:开启
    public int isprotected;

    //默认的地址id
    public String useraddress;

    //签名
    public String signature;

    public LoginData(){
    }

    /**
     * A missing or null key becomes 0 or "". A JSONException, such as isprotected holding
     * non-numeric text, stops at that field and leaves the later fields as they were.
     */
    public static void parserBase(JSONObject json,LoginData model){
        try {
            model.isprotected = (json.has("isprotected") && !json.isNull("isprotected")) ? json.getInt("isprotected") : 0;
            model.useraddress= (json.has("useraddress") && !json.isNull("useraddress")) ? json.getString("useraddress") : "";
            model.signature= (json.has("signature") && !json.isNull("signature")) ? json.getString("signature") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclass parcels follow these five values, so their read constructors must call
        // super(in) first.
        dest.writeString(this.sessionid);
        dest.writeString(this.footercurrent);
        dest.writeInt(this.isprotected);
        dest.writeString(this.useraddress);
        dest.writeString(this.signature);
    }

    protected LoginData(Parcel in) {
        this.sessionid = in.readString();
        this.footercurrent = in.readString();
        this.isprotected = in.readInt();
        this.useraddress = in.readString();
        this.signature = in.readString();
    }

    public static final Parcelable.Creator<LoginData> CREATOR = new Parcelable.Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel source) {
            return new LoginData(source);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };
}
