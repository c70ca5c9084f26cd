/*
 * System messages, each with content and a time. parserData turns a JSON array string into a list
 * of them. Instances can also move between components as Parcelables, with content written before
 * time and read back in that order.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统最新消息
 */
public class SystemNewData implements Parcelable {
    //内容
    private String content;
    //时间
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(this.content);
        dest.writeString(this.time);
    }

    protected SystemNewData(Parcel in) {
        this.content = in.readString();
        this.time = in.readString();
    }

    public SystemNewData(){
    }

    /**
     * Null or empty input gives an empty list, never null. Each array element becomes one model,
     * with any missing or null key stored as "". On a JSONException, for example when the third
     * element is not an object, the loop stops and the two models already parsed are returned.
     */
    public static List<SystemNewData> parserData(String jsonStr) {
        List<SystemNewData> list = new ArrayList<>();

        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray ja = new JSONArray(jsonStr);

                // Reused for each element; a new model is still created on every pass.
                JSONObject json ;

                for (int index=0;index<ja.length();index++) {
                    json = ja.getJSONObject(index);

                    SystemNewData model = new SystemNewData();

                    model.content = (json.has("content") && !json.isNull("content")) ? json.getString("content") : "";

                    model.time = (json.has("time") && !json.isNull("time")) ? json.getString("time") : "";

                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static final Parcelable.Creator<SystemNewData> CREATOR = new Parcelable.Creator<SystemNewData>() {
        @Override
        public SystemNewData createFromParcel(Parcel source) {
            return new SystemNewData(source);
        }

        @Override
        public SystemNewData[] newArray(int size) {
            return new SystemNewData[size];
        }
    };
}
