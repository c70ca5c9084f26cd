/*
 * One student's attendance entry: identity, card number, phone, attendance state and times,
 * capture images, class and a selection flag. It is Serializable rather than Parcelable, and
 * StudentSingCountModel keeps lists of it. Equality and hashing use only the id, ignoring case.
 */
package com.renvivo.primarybaby.data;

import java.io.Serializable;

public class StudentForAttendanceModel implements Serializable{

    /**
     * A fixed value, so stored serialized instances still read back after compatible changes to
     * the class. Changing it makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 3646181293664113297L;

    private String id;
    private String name;
    private String cardnum;
    private String avatarurl;
    private String attendstate;
    private String isleader;
    private String tel;
    private String ipccapture;
    private String capture;
    private String classId;
	private String attendtime;

	private String signin;
	private String signout;
    /**
     * 是否被选中
     */
    private boolean isSelect;


	public String getAttendtime() {
		return attendtime;
	}

	public void setAttendtime(String attendtime) {
		this.attendtime = attendtime;
	}

	public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getAttendstate() {
        return attendstate;
    }

    public void setAttendstate(String attendstate) {
        this.attendstate = attendstate;
    }

    /**
     * Returns the constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getIsleader() {
        return isleader;
    }

    public void setIsleader(String isleader) {
        this.isleader = isleader;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public boolean equals(Object obj) {
        // Assumes obj is a StudentForAttendanceModel and this id is non-null, otherwise the cast
        // or the call throws. Ids are compared ignoring case, so "AB1" equals "ab1".
        StudentForAttendanceModel tempObj = (StudentForAttendanceModel) obj;
        return this.id.equalsIgnoreCase(tempObj.id);
    }

    @Override
    public int hashCode() {
        // Lower-casing makes ids that differ only in case hash alike, matching equalsIgnoreCase.
        return id.toLowerCase().hashCode();
    }

	public String getSignin() {
		return signin;
	}

	public String getSignout() {
		return signout;
	}

	public void setSignout(String signout) {
		this.signout = signout;
	}

	public void setSignin(String signin) {
		this.signin = signin;
	}

    public String getIpccapture() {
        return ipccapture;
    }

    public void setIpccapture(String ipccapture) {
        this.ipccapture = ipccapture;
    }

    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }
}
