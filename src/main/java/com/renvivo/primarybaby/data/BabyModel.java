/*
 * Holds one child's profile as public string fields, filled from a single JSON object by
 * parserModel and carried between Android components as a Parcelable. The parcel order (schoolid,
 * sex, nickname, cardnum, classname, avatarurl, id, schoolname, enddate, intoschooldate, classid)
 * differs from the field declaration order, but it is the same in the Parcel constructor and
 * writeToParcel, and it must stay that way.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 孩子信息Model
 */
public class BabyModel implements Parcelable {
    /**
     * Only id has an initializer, so a model built from null or empty JSON has id "" and every
     * other field null.
     */
    public String id = "";//孩子id
    public String sex;//性别
    public String schoolid;//所在学校标识
    public String schoolname;//所在学校
    public String nickname;//昵称
    public String cardnum;//学生卡号
    public String classname;//班级名称
    public String classid;//班级ID
    public String avatarurl;//头像地址
    public String enddate;//结束时间
    public String intoschooldate;//进入学校时间

    public BabyModel() {
    }


    /**
     * Order must match writeToParcel exactly, since values are read back by position.
     */
    protected BabyModel(Parcel in) {
        schoolid = in.readString();
        sex = in.readString();
        nickname = in.readString();
        cardnum = in.readString();
        classname = in.readString();
        avatarurl = in.readString();
        id = in.readString();
        schoolname = in.readString();
        enddate = in.readString();
        intoschooldate = in.readString();
        classid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schoolid);
        dest.writeString(sex);
        dest.writeString(nickname);
        dest.writeString(cardnum);
        dest.writeString(classname);
        dest.writeString(avatarurl);
        dest.writeString(id);
        dest.writeString(schoolname);
        dest.writeString(enddate);
        dest.writeString(intoschooldate);
        dest.writeString(classid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyModel> CREATOR = new Creator<BabyModel>() {
        @Override
        public BabyModel createFromParcel(Parcel in) {
            return new BabyModel(in);
        }

        @Override
        public BabyModel[] newArray(int size) {
            return new BabyModel[size];
        }
    };

    /**
     * Never returns null. A null or empty object skips parsing and returns the defaults described
     * on id. Otherwise each key that is missing or JSON null becomes "". For example, {"id":"5"}
     * gives id "5", and sex, nickname and the rest become "".
     */
    public static BabyModel parserModel(JSONObject json) {
        BabyModel m = new BabyModel();
        if (json != null && json.length() != 0)
            try {
                m.schoolid = json.has("schoolid") && !json.isNull("schoolid") ? json.getString("schoolid") : "";
                m.sex = json.has("sex") && !json.isNull("sex") ? json.getString("sex") : "";
                m.nickname = json.has("nickname") && !json.isNull("nickname") ? json.getString("nickname") : "";
                m.avatarurl = json.has("avatarurl") && !json.isNull("avatarurl") ? json.getString("avatarurl") : "";
                m.id = json.has("id") && !json.isNull("id") ? json.getString("id") : "";
                m.schoolname = json.has("schoolname") && !json.isNull("schoolname") ? json.getString("schoolname") : "";

                m.enddate = json.has("enddate") && !json.isNull("enddate") ? json.getString("enddate") : "";

                m.intoschooldate = json.has("intoschooldate") && !json.isNull("intoschooldate") ? json.getString("intoschooldate") : "";
                m.classname = json.has("classname") && !json.isNull("classname") ? json.getString("classname") : "";
                m.classid = json.has("classid") && !json.isNull("classid") ? json.getString("classid") : "";
                m.cardnum = json.has("cardnum") && !json.isNull("cardnum") ? json.getString("cardnum") : "";

            } catch (Exception e) {
                // If reading a key fails, fields assigned before it keep their values, later ones
                // stay at their defaults, and the partly filled model is still returned.
                e.printStackTrace();
            }

        return m;
    }
}
