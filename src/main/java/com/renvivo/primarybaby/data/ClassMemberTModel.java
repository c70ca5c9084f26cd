/*
 * Represents one teacher entry in a class member list, built from a JSON object and tagged with
 * member type 0; the name goes to the parent type through setName, taken from the name key.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级成员--老师
 */
public class ClassMemberTModel extends ClassMemberModel {

    private String id;//老师ID
    private String tel;//手机号码
    private String avatarurl;//头像
    private String classid;//班级id
    private String classname;//班级名称
    private String roleid;//身份id

    /**
     * A display flag not read from JSON; it starts false until setShowHead changes it.
     */
    private boolean isShowHead = false;

    /**
     * Absent keys become "", and a JSONException propagates to the caller. Unlike the student and
     * parent kinds, a teacher carries a single classid and classname rather than lists.
     */
    public ClassMemberTModel(JSONObject jo) throws JSONException {
        setType(0);
        id = jo.has("id") ? jo.getString("id") : "";
        tel = jo.has("tel") ? jo.getString("tel") : "";
        avatarurl = jo.has("avatarurl") ? jo.getString("avatarurl") : "";
        classid = jo.has("classid") ? jo.getString("classid") : "";
        classname = jo.has("classname") ? jo.getString("classname") : "";
        roleid = jo.has("roleid") ? jo.getString("roleid") : "";
        setName(jo.has("name") ? jo.getString("name") : "");
    }


    /**
     * Alias of getAvatarurl over the same field.
     */
    public String getAvatar() {
        return avatarurl;
    }

    public void setAvatar(String avatar) {
        this.avatarurl = avatar;
    }

    public boolean isShowHead() {
        return isShowHead;
    }

    public void setShowHead(boolean showHead) {
        isShowHead = showHead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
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

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }
}
