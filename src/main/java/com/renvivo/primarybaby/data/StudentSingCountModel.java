/*
 * Attendance counts for one class on one day, with the student lists behind them: everyone,
 * arrived and not arrived. The add methods lock this object, so several threads can append at
 * once. The counts are plain fields set separately and are not derived from the lists. Only the
 * two counts go through the Parcel.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取某天某班级签到人数
 */
public class StudentSingCountModel implements Parcelable{


    public int arrived;// 所有到的人数
    public int unarrived;// 所有未到的人数
    /**
     * Not set anywhere in this class and not parceled.
     */
    public String ratio;


    // 所有的学生
    public List<StudentForAttendanceModel> alllist = new ArrayList<>();

    // 到的学生
    public List<StudentForAttendanceModel> arrivedlist = new ArrayList<>();

    // 未到的学生
    public List<StudentForAttendanceModel> unarrivedlist = new ArrayList<>();

	/**
	 * Only the add methods take the lock; reading or changing the public lists directly bypasses
	 * it.
	 */
	public synchronized void addStudent(StudentForAttendanceModel m) {
		alllist.add(m);
	}

	public synchronized void addArrivedStudent(StudentForAttendanceModel m) {
		arrivedlist.add(m);
	}

	public synchronized void addUnarrivedStudent(StudentForAttendanceModel m){
		unarrivedlist.add(m);
	}

	public StudentSingCountModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only arrived and unarrived are written, so an instance rebuilt from a Parcel has empty
        // lists and a null ratio.
        dest.writeInt(this.arrived);
        dest.writeInt(this.unarrived);
    }

    protected StudentSingCountModel(Parcel in) {
        this.arrived = in.readInt();
        this.unarrived = in.readInt();
    }

    public static final Parcelable.Creator<StudentSingCountModel> CREATOR = new Parcelable.Creator<StudentSingCountModel>() {
        @Override
        public StudentSingCountModel createFromParcel(Parcel in) {
            return new StudentSingCountModel(in);
        }

        @Override
        public StudentSingCountModel[] newArray(int size) {
            return new StudentSingCountModel[size];
        }
    };
}
