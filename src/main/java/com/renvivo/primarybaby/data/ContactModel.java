/*
 * Builds an address book of teacher and parent PeopleBean lists from the first object of a JSON
 * array, then reshapes the parent list for grouped display. parserList fills both lists and calls
 * setViewType, which sorts parents by student id and inserts a header copy before each student's
 * group. Parceling writes parentlist and then teacherlist, the order its Parcel constructor reads
 * them.
 */
package com.renvivo.primarybaby.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 内容：通讯录
 */

public class ContactModel implements Parcelable{

    private ArrayList<PeopleBean> parentlist = new ArrayList<>();//家长列表
    private ArrayList<PeopleBean> teacherlist = new ArrayList<>();//老师列表

    private ContactModel() {
    }

    public ArrayList<PeopleBean> getParentlist() {
        return parentlist;
    }

    public void setParentlist(ArrayList<PeopleBean> parentlist) {
        this.parentlist = parentlist;
    }

    public ArrayList<PeopleBean> getTeacherlist() {
        return teacherlist;
    }

    public void setTeacherlist(ArrayList<PeopleBean> teacherlist) {
        this.teacherlist = teacherlist;
    }

    protected ContactModel(Parcel in) {
        parentlist = in.createTypedArrayList(PeopleBean.CREATOR);
        teacherlist = in.createTypedArrayList(PeopleBean.CREATOR);
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    /**
     * Never returns null. A null or empty string gives two empty lists and skips setViewType. Only
     * the array's first object is read, either list key may be absent or JSON null, and both lists
     * are filled through PeopleBean.parserParent.
     */
    public static ContactModel parserList(String jsonString) {
        ContactModel contact = new ContactModel();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray ja = new JSONArray(jsonString);
                if (ja == null || ja.length() == 0) {
                    return contact;
                }
                JSONObject json = ja.getJSONObject(0);
                if (json.has("teacherlist") && !json.isNull("teacherlist")) {
                    JSONArray teacherArray = json.getJSONArray("teacherlist");
                    for (int ti = 0; ti < teacherArray.length(); ti++) {
                        JSONObject teacherJson = teacherArray.getJSONObject(ti);
                        PeopleBean teacher = PeopleBean.parserParent(teacherJson);
                        contact.teacherlist.add(teacher);
                    }
                }

                if (json.has("parentlist") && !json.isNull("parentlist")) {
                    JSONArray parentArray = json.getJSONArray("parentlist");
                    for (int pi = 0; pi < parentArray.length(); pi++) {
                        JSONObject parentJson = parentArray.getJSONObject(pi);
                        PeopleBean parent = PeopleBean.parserParent(parentJson);
                        contact.parentlist.add(parent);
                    }
                }
            } catch (JSONException e) {
                // On a parse error the lists keep the entries added so far, and setViewType still
                // runs on them.
                e.printStackTrace();
            }
            setViewType(contact);
        }
        return contact;
    }

    // Inserts a header entry (view type 1) before the first parent of each student
    private static void setViewType(ContactModel m) {
        // Sorting by getStudentid puts each student's parents next to each other, so one pass
        // comparing each id with the previous one finds every group start; the comparator needs a
        // non-null student id on every parent.
        Collections.sort(m.parentlist,new ComparatorList());
        String id = "";
        // Headers go into a separate linked copy, so the loop keeps walking the sorted parentlist
        // unchanged while insertions shift positions.
        LinkedList<PeopleBean> linkParent = new LinkedList<>(m.parentlist);
        for(int i=0;i<m.parentlist.size();i++){
            if(!id.equals(m.parentlist.get(i).getStudentid())){
                PeopleBean bean = m.parentlist.get(i);
                id = bean.getStudentid();
                // The position is looked up in the linked copy rather than taken from i, because
                // each earlier header shifts it by one. With sorted ids A, A, B, the first B sits
                // at index 2 in parentlist but at index 3 after A's header, and the result is
                // [header A, A, A, header B, B].
                int indexOf = linkParent.indexOf(bean);
                if(indexOf>=0){
                    PeopleBean newBean = new PeopleBean(bean);
                    newBean.setViewType(1);
                    linkParent.add(indexOf,newBean);
                }

            }
        }

        m.parentlist = new ArrayList<>(linkParent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(parentlist);
        dest.writeTypedList(teacherlist);

    }
    static class ComparatorList implements Comparator<PeopleBean> {
        @Override
        public int compare(PeopleBean lhs, PeopleBean rhs) {
            return lhs.getStudentid().compareTo(rhs.getStudentid());
        }
    }
}
