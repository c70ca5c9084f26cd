/*
 * Represents one student entry in a class member list, built from a JSON object and tagged with
 * member type 1; the student's name is stored on the parent type through setName, taken from the
 * studentname key.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级成员--孩子
 */

public class ClassMemberSModel extends ClassMemberModel {


    private String studentid;//孩子ID
    private String studentavatarurl;//孩子头像
    /**
     * Held as one string as read from JSON; nothing here splits it.
     */
    private String classids;//所在班级id列表
    private String classnames;//所在班级名称列表
    /**
     * A display flag not filled from JSON; it starts false until setShowHead changes it.
     */
    private boolean isShowHead = false;


    /**
     * Absent keys become ""; a JSONException passes to the caller rather than being caught.
     */
    public ClassMemberSModel(JSONObject jo) throws JSONException {
        setType(1);
        studentid = jo.has("studentid") ? jo.getString("studentid") : "";
        studentavatarurl = jo.has("studentavatarurl") ? jo.getString("studentavatarurl") : "";
        classids = jo.has("classids") ? jo.getString("classids") : "";
        classnames = jo.has("classnames") ? jo.getString("classnames") : "";
        setName(jo.has("studentname") ? jo.getString("studentname") : "");
    }


    public boolean isShowHead() {
        return isShowHead;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getStudentavatarurl() {
        return studentavatarurl;
    }

    public void setStudentavatarurl(String studentavatarurl) {
        this.studentavatarurl = studentavatarurl;
    }

    public String getClassids() {
        return classids;
    }

    public void setClassids(String classids) {
        this.classids = classids;
    }

    public String getClassnames() {
        return classnames;
    }

    public void setClassnames(String classnames) {
        this.classnames = classnames;
    }
}
