/*
 * Wraps a copy of a ClassModel's fields in a subtype; shareurl and isTopSelect are not copied, so
 * they stay null and false.
 */
package com.renvivo.primarybaby.data;

public class ClassForAttendanceModel extends ClassModel {


    public ClassForAttendanceModel(ClassModel data) {
        setHeadTeacher(data.getHeadTeacher());
        setClassName(data.getClassName());
        setClassid(data.getClassid());
        setClassname(data.getClassname());
        setGradeid(data.getGradeid());
        setGradename(data.getGradename());
        setIsheader(data.getIsheader());
    }
}
