/*
 * Describes one class (grade, name, id, head teacher, share link) and turns JSON into lists of
 * these models through two parserListModel overloads that end in parserModel, one call per array
 * element. It is Parcelable, with the Parcel constructor and writeToParcel sharing one field
 * order. isTopSelect is a selection flag outside that order, so a parcel does not carry it and a
 * rebuilt copy has it false.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级模型
 */
public class ClassModel implements Parcelable {
    private String headTeacher;//班主任名称
    private String isheader;//是否是班主任
    private String gradeid;//年级ID
    private String gradename;//年级名称
    private String classname;//班级名称
    /**
     * Only classid has an initializer, so a default-constructed model has classid "" while the
     * other strings are null.
     */
    private String classid = "";//班级ID
    private String shareurl;//分享链接的url
    public boolean isTopSelect;


    public ClassModel() {
    }

    /**
     * Reads in the order writeToParcel writes, so the two must change together.
     */
    protected ClassModel(Parcel in) {
        headTeacher = in.readString();
        isheader = in.readString();
        gradeid = in.readString();
        gradename = in.readString();
        classname = in.readString();
        classid = in.readString();
        shareurl = in.readString();
    }

    public static final Creator<ClassModel> CREATOR = new Creator<ClassModel>() {
        @Override
        public ClassModel createFromParcel(Parcel in) {
            return new ClassModel(in);
        }

        @Override
        public ClassModel[] newArray(int size) {
            return new ClassModel[size];
        }
    };

    /**
     * A malformed string leaves ja null, and the JSONArray overload then returns an empty list, so
     * the caller gets a list rather than null.
     */
    public static ArrayList<ClassModel> parserListModel(String jsonString) {
        JSONArray ja = null;
        try {
            ja = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parserListModel(ja);
    }


    /**
     * Returns an empty list for a null or empty array. If an element is not an object, parsing
     * stops and the models built so far are returned; for example, a three-element array whose
     * second element is a number yields a list of one.
     */
    public static ArrayList<ClassModel> parserListModel(JSONArray ja) {
        ArrayList<ClassModel> list = new ArrayList<ClassModel>();
        if (ja != null && ja.length() != 0) {
            try {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject json = ja.getJSONObject(i);
                    list.add(parserModel(json));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * json must not be null, since only JSONException is caught. Missing or JSON-null keys become
     * "", so every field of a parsed model is non-null. For example, {"classid":"12"} gives
     * classid "12" and gradename, headTeacher and the rest "".
     */
    public static ClassModel parserModel(JSONObject json) {

        ClassModel m = new ClassModel();
        try {
            m.isheader = json.has("isheader") && !json.isNull("isheader") ? json.getString("isheader") : "";
            m.gradeid = json.has("gradeid") && !json.isNull("gradeid") ? json.getString("gradeid") : "";
            m.gradename = json.has("gradename") && !json.isNull("gradename") ? json.getString("gradename") : "";
            m.classname = json.has("classname") && !json.isNull("classname") ? json.getString("classname") : "";
            m.classid = json.has("classid") && !json.isNull("classid") ? json.getString("classid") : "";
            m.headTeacher = json.has("headTeacher") && !json.isNull("headTeacher") ? json.getString("headTeacher") : "";
            m.shareurl = json.has("shareurl") && !json.isNull("shareurl") ? json.getString("shareurl") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return m;
    }

    public boolean isTopSelect() {
        return isTopSelect;
    }

    public void setTopSelect(boolean topSelect) {
        isTopSelect = topSelect;
    }

    /**
     * getClassName and getClassname, and their setters, read and write the same classname field.
     */
    public String getClassName() {
        return classname;
    }

    public void setClassName(String className) {
        this.classname = className;
    }

    public String getHeadTeacher() {
        return headTeacher;
    }

    public void setHeadTeacher(String headTeacher) {
        this.headTeacher = headTeacher;
    }

    public String getIsheader() {
        return isheader;
    }

    public void setIsheader(String isheader) {
        this.isheader = isheader;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headTeacher);
        dest.writeString(isheader);
        dest.writeString(gradeid);
        dest.writeString(gradename);
        dest.writeString(classname);
        dest.writeString(classid);
        dest.writeString(shareurl);
    }

}
