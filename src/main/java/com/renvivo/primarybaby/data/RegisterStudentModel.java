/*
 * Student details gathered while registering a child: card number, id, name, gender, relation,
 * birthday and images. equals and hashCode use a tiered identity so the model can be matched in
 * lists and sets. The student id is used when set, otherwise the card number, otherwise name,
 * gender, relation and birthday together. The model is parceled field by field in a fixed order.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RegisterStudentModel implements Parcelable {

    //学生卡号
    String studentCard;

    //学生id
    String studentId;

    String avatar;

    String name;

    //性别，1：男，2：女
    int gender=-1;

    //与学生关系，1：父亲，2：母亲，3：祖父，4：祖母，5：外公，6：外婆
    int nexus=-1;

    String birthday;

    String imgUrl;

    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getNexus() {
        return nexus;
    }

    public void setNexus(int nexus) {
        this.nexus = nexus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegisterStudentModel that = (RegisterStudentModel) o;

        // 有学生id或学生卡号时只比较该字段
        if(!TextUtils.isEmpty(studentId)) {
            return studentId.equals(that.studentId);
        }else if(!TextUtils.isEmpty(studentCard)){
            return studentCard.equals(that.studentCard);
        }else if (gender != that.gender) return false;
        else if (nexus != that.nexus) return false;
        else if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // Birthday is compared last, and two nulls count as equal.
        if(birthday!=null){
            return birthday.equals(that.birthday);
        }else{
            return that.birthday != null? false :true;
        }
    }

    @Override
    public int hashCode() {
        int result=0;
        if(!TextUtils.isEmpty(studentId)){
            result = studentId!=null? studentId.hashCode():0;
            return result;
        }else if(!TextUtils.isEmpty(studentCard)){
            result = studentCard!=null? studentCard.hashCode() :0;
            return result;
        }

        // Fallback combination: with name null, gender 1, nexus 2 and birthday null, result goes
        // 0, then 31*0+1=1, then 31*1+2=33, then 31*33+0=1023.
        result = name != null ? name.hashCode() : 0;
        result = 31 * result + gender;
        result = 31 * result + nexus;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(this.studentCard);
        dest.writeString(this.studentId);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeInt(this.nexus);
        dest.writeString(this.birthday);
        dest.writeString(this.imgUrl);
    }

    public RegisterStudentModel() {
    }

    protected RegisterStudentModel(Parcel in) {
        this.studentCard = in.readString();
        this.studentId = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.nexus = in.readInt();
        this.birthday = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Parcelable.Creator<RegisterStudentModel> CREATOR = new Parcelable.Creator<RegisterStudentModel>() {
        @Override
        public RegisterStudentModel createFromParcel(Parcel source) {
            return new RegisterStudentModel(source);
        }

        @Override
        public RegisterStudentModel[] newArray(int size) {
            return new RegisterStudentModel[size];
        }
    };
}
