/*
 * Holds what a login call returns: a session id, lists of schools and students, the phone and
 * password that were entered, and role-specific LoginData. parserModel fills only the session id
 * and the two lists, from the first object of a JSON array string. The phone, password and
 * LoginData are set later through setters. The whole object, including those later fields, can be
 * passed between components as a Parcelable. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBackModel implements Parcelable {

    protected String sessionid;
    /**
     * Both lists start empty rather than null, so parserModel can append to them directly and
     * callers get an empty list when the JSON lacks the key.
     */
    protected ArrayList<SchoolModel> schools = new ArrayList<>();
    protected ArrayList<StudentModel> students = new ArrayList<>();

    // 手机和密码
    private String mUserPhone="";
    private String mPassWord="";

    //老师和家长用户相关信息
    private LoginData mLoginData;

    public LoginData getmLoginData() {
        return mLoginData;
    }

    /**
     * Callers must know the user is a teacher: the cast throws ClassCastException when mLoginData
     * holds another LoginData type, and returns null when nothing has been set.
     */
    public TeacherLoginData getTeacherData(){
        return (TeacherLoginData) mLoginData;
    }

    /**
     * Same contract as getTeacherData: valid only when mLoginData was set to a ParentLoginData.
     */
    public ParentLoginData getParentData(){
        return (ParentLoginData) mLoginData;
    }

    public void setmLoginData(LoginData mLoginData) {
        this.mLoginData = mLoginData;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public ArrayList<SchoolModel> getSchools() {
        return schools;
    }

    public void setSchools(ArrayList<SchoolModel> schools) {
        this.schools = schools;
    }

    public ArrayList<StudentModel> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<StudentModel> students) {
        this.students = students;
    }

    public String getmUserPhone() {
        return mUserPhone;
    }

    public void setmUserPhone(String mUserPhone) {
        this.mUserPhone = mUserPhone;
    }

    public String getmPassWord() {
        return mPassWord;
    }

    public void setmPassWord(String mPassWord) {
        this.mPassWord = mPassWord;
    }

    public LoginBackModel() {
    }
    /**
     * Null or empty input returns a model with only its defaults: a null session id and empty
     * lists. A key that is missing or JSON null gives sessionid "" and leaves the list untouched.
     */
    public static LoginBackModel parserModel(String jsonStr) {

        LoginBackModel model = new LoginBackModel();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {

                // Only element 0 is read. On an empty array, getJSONObject(0) throws
                // JSONException, which the catch below absorbs.
                JSONObject json = new JSONArray(jsonStr).getJSONObject(0);

                model.sessionid = (json.has("sessionid") && !json.isNull("sessionid")) ? json.getString("sessionid") : "";

                if(json.has("students") &&!json.isNull("students")){
                    JSONArray studentArray = json.getJSONArray("students");
                    for(int i = 0; i < studentArray.length(); i++){
                        JSONObject jb = studentArray.getJSONObject(i);
                        // Each student is parsed by StudentModel.parserModel. If the third entry
                        // fails, the first two stay in the list because the exception is caught
                        // outside the loop.
                        model.students.add(StudentModel.parserModel(jb));
                    }
                }

                if(json.has("schools") &&!json.isNull("schools")){
                    JSONArray schoolArray = json.getJSONArray("schools");
                    for(int i = 0; i < schoolArray.length(); i++){
                        JSONObject jb = schoolArray.getJSONObject(i);
                        SchoolModel sm = new SchoolModel(jb);
                        model.schools.add(sm);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout that the protected constructor reads back.
        dest.writeString(this.sessionid);
        dest.writeTypedList(this.schools);
        dest.writeTypedList(this.students);
        dest.writeString(this.mUserPhone);
        dest.writeString(this.mPassWord);
        dest.writeParcelable(this.mLoginData, flags);
    }

    protected LoginBackModel(Parcel in) {
        this.sessionid = in.readString();
        this.schools = in.createTypedArrayList(SchoolModel.CREATOR);
        this.students = in.createTypedArrayList(StudentModel.CREATOR);
        this.mUserPhone = in.readString();
        this.mPassWord = in.readString();
        // The concrete class written above (for example ParentLoginData) is recreated through that
        // class's own CREATOR. LoginData's class loader only locates it.
        this.mLoginData = in.readParcelable(LoginData.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginBackModel> CREATOR = new Parcelable.Creator<LoginBackModel>() {
        @Override
        public LoginBackModel createFromParcel(Parcel source) {
            return new LoginBackModel(source);
        }

        @Override
        public LoginBackModel[] newArray(int size) {
            return new LoginBackModel[size];
        }
    };
}
