/*
 * Carries one leave request record as plain string fields: who asked, for which child, the type,
 * the time range, the reason, the state, and the approver's reply and contact data. Everything is
 * a public String with matching getters and setters, and nothing parses or checks the values. The
 * only logic is Parcel support, where the constructor and writeToParcel handle the 21 fields in
 * one fixed order.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VacateModel  implements Parcelable
{
    /**
     * 申请记录id
     */
    public String id;

    /**
     * Accessors for approvaluserid sit above its declaration; Java allows this, and the field is
     * used like every other.
     */
    public String getApprovaluserid() {
        return approvaluserid;
    }

    public void setApprovaluserid(String approvaluserid) {
        this.approvaluserid = approvaluserid;
    }

    /**
     * 批准者id
     */
    public String approvaluserid;

    /**
     * 批准者职务
     */
    public  String approvalrole;

    /**
     * 申请者id
     */
    public String leaveuserid;

    /**
     * 申请者职务
     */
    public String leaverole;

    /**
     * 申请者孩子id
     */
    public String leavestuid;

    /**
     * 请假类型
     */
    public String leavetype;

    /**
     * 请假开始时间
     */
    public String starttime;

    /**
     * 请假结束时间
     */
    public String endtime;

    /**
     * 请假原因
     */
    public String reason;

    /**
     * 请假状态
     */
    public String state;

    /**
     * 批复
     */
    public String replay;

    /**
     * 批准时间
     */
    public String approvaltime;

    /**
     * 批准者姓名
     */
    public String approvalname;

    /**
     * 批准者头像
     */
    public String approvalavatarurl;

    /**
     * 批准者电话
     */
    public String approvaltel;

    /**
     * 请假者姓名
     */
    public String leaveusername;

    /**
     * 请假者电话
     */
    public String leaveusertel;

    /**
     * 请假者孩子名字
     */
    public String leavestuname;

    /**
     * 请假者头像
     */
    public String avatarurl;

    /**
     * 请假学生头像
     */
    public String leavestuavatarurl;

    /**
     * All getters return the stored reference as is. A default-constructed object returns null for
     * every field until a setter or the Parcel constructor fills it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApprovalrole() {
        return approvalrole;
    }

    public void setApprovalrole(String approvalrole) {
        this.approvalrole = approvalrole;
    }

    public String getLeaveuserid() {
        return leaveuserid;
    }

    public void setLeaveuserid(String leaveuserid) {
        this.leaveuserid = leaveuserid;
    }

    public String getLeaverole() {
        return leaverole;
    }

    public void setLeaverole(String leaverole) {
        this.leaverole = leaverole;
    }

    public String getLeavestuid() {
        return leavestuid;
    }

    public void setLeavestuid(String leavestuid) {
        this.leavestuid = leavestuid;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getApprovaltime() {
        return approvaltime;
    }

    public void setApprovaltime(String approvaltime) {
        this.approvaltime = approvaltime;
    }

    public String getApprovalname() {
        return approvalname;
    }

    public void setApprovalname(String approvalname) {
        this.approvalname = approvalname;
    }

    public String getApprovalavatarurl() {
        return approvalavatarurl;
    }

    public void setApprovalavatarurl(String approvalavatarurl) {
        this.approvalavatarurl = approvalavatarurl;
    }

    public String getApprovaltel() {
        return approvaltel;
    }

    public void setApprovaltel(String approvaltel) {
        this.approvaltel = approvaltel;
    }

    public String getLeaveusername() {
        return leaveusername;
    }

    public void setLeaveusername(String leaveusername) {
        this.leaveusername = leaveusername;
    }

    public String getLeaveusertel() {
        return leaveusertel;
    }

    public void setLeaveusertel(String leaveusertel) {
        this.leaveusertel = leaveusertel;
    }

    public String getLeavestuname() {
        return leavestuname;
    }

    public void setLeavestuname(String leavestuname) {
        this.leavestuname = leavestuname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getLeavestuavatarurl() {
        return leavestuavatarurl;
    }

    public void setLeavestuavatarurl(String leavestuavatarurl) {
        this.leavestuavatarurl = leavestuavatarurl;
    }

    /**
     * Leaves every field null. Callers fill it through the public fields or the setters.
     */
    public VacateModel()
    {
    }

    /**
     * Reads the 21 strings in exactly the order writeToParcel writes them, starting with id and
     * ending with leavestuavatarurl. A field added to one method but not the other shifts every
     * later value into the wrong field. readString gives back null for any field that was null
     * when written, so nulls survive the round trip.
     */
    protected VacateModel(Parcel in) {
        this.id = in.readString();
        this.approvaluserid = in.readString();
        this.approvalrole = in.readString();
        this.leaveuserid = in.readString();
        this.leaverole = in.readString();
        this.leavestuid = in.readString();
        this.leavetype = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.reason = in.readString();
        this.state = in.readString();
        this.replay = in.readString();
        this.approvaltime = in.readString();
        this.approvalname = in.readString();
        this.approvalavatarurl = in.readString();
        this.approvaltel = in.readString();
        this.leaveusername = in.readString();
        this.leaveusertel = in.readString();
        this.leavestuname = in.readString();
        this.avatarurl = in.readString();
        this.leavestuavatarurl = in.readString();
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor above; change both
        // together.
        dest.writeString(this.id);
        dest.writeString(this.approvaluserid);
        dest.writeString(this.approvalrole);
        dest.writeString(this.leaveuserid);
        dest.writeString(this.leaverole);
        dest.writeString(this.leavestuid);
        dest.writeString(this.leavetype);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.reason);
        dest.writeString(this.state);
        dest.writeString(this.replay);
        dest.writeString(this.approvaltime);
        dest.writeString(this.approvalname);
        dest.writeString(this.approvalavatarurl);
        dest.writeString(this.approvaltel);
        dest.writeString(this.leaveusername);
        dest.writeString(this.leaveusertel);
        dest.writeString(this.leavestuname);
        dest.writeString(this.avatarurl);
        dest.writeString(this.leavestuavatarurl);

    }

    /**
     * Used by the Android framework to rebuild instances and arrays when a VacateModel travels in
     * an Intent or Bundle.
     */
    public static final Creator<VacateModel> CREATOR = new Creator<VacateModel>() {
        @Override
        public VacateModel createFromParcel(Parcel in) {
            return new VacateModel(in);
        }

        @Override
        public VacateModel[] newArray(int size) {
            return new VacateModel[size];
        }
    };

}
