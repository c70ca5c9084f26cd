/*
 * Groups one student model with a list of parent models under an id, with equality and hashing
 * based on that id alone.
 */
package com.renvivo.primarybaby.data;

import java.util.ArrayList;

/**
 * 内存缓存班级数据
 */

public class ClassMemberSTemp {

    public String id;
    public ClassMemberSModel sModel;
    public ArrayList<ClassMemberPModel> list = new ArrayList<ClassMemberPModel>();
    public ClassMemberSTemp(String _id){
        this.id = _id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassMemberSTemp that = (ClassMemberSTemp) o;

        // Two entries with null ids count as equal, which matches the hash of 0 for null.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
