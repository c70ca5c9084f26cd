/*
 * Represents one parent entry in a class member list, built from a JSON object and tagged with
 * member type 2, beside the student (1) and teacher (0) kinds. Its name goes to the parent type
 * through setName; the other fields live here.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级成员--家长
 */
public class ClassMemberPModel extends ClassMemberModel {

    private String id;//家长ID
    private String avatarurl;//头像
    private String tel;//手机号码
    private String studentid;//孩子ID
    private String studentname;//孩子姓名
    private String studentavatarurl;//孩子头像
    /**
     * Stored as the single string read from JSON; nothing in this class splits it into separate
     * ids.
     */
    private String classids;//班级id列表
    private String classnames;//班级名称列表

    private String roleid;//家长身份


    /**
     * Not set from JSON; it starts false and only changes through setShowDivice.
     */
    private boolean isShowDivice;//是否显示分割线

    /**
     * Each absent key becomes "". The constructor throws JSONException rather than catching it, so
     * the caller decides how a bad element is handled. For example, {"id":"3","name":"A"} gives id
     * "3", name "A" and every other field "".
     */
    public ClassMemberPModel(JSONObject jo) throws JSONException {
        setType(2);
        id = jo.has("id") ? jo.getString("id") : "";
        avatarurl = jo.has("avatarurl") ? jo.getString("avatarurl") : "";
        tel = jo.has("tel") ? jo.getString("tel") : "";
        studentid = jo.has("studentid") ? jo.getString("studentid") : "";
        studentname = jo.has("studentname") ? jo.getString("studentname") : "";
        studentavatarurl = jo.has("studentavatarurl") ? jo.getString("studentavatarurl") : "";
        classids = jo.has("classids") ? jo.getString("classids") : "";
        classnames = jo.has("classnames") ? jo.getString("classnames") : "";
        roleid = jo.has("roleid") ? jo.getString("roleid") : "";
        setName(jo.has("name") ? jo.getString("name") : "");
    }

    /**
     * Reads the same avatarurl field as getAvatarurl; the two getter and setter pairs are
     * interchangeable.
     */
    public String getAvatar() {
        return avatarurl;
    }

    public void setAvatar(String avatar) {
        this.avatarurl = avatar;
    }


    public boolean isShowDivice() {
        return isShowDivice;
    }

    public void setShowDivice(boolean showDivice) {
        isShowDivice = showDivice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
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

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }
}
