/*
 * Requests a class's contacts by classid and flattens the reply into one display list: teachers
 * first, then each student followed by that student's parents. The teacher whose id matches the
 * current user from DataInitConfig is marked non-removable, and the first row of the teacher
 * section and of the student section is flagged to show a header. Parents are grouped by
 * studentid, and groups keep the order in which each student first appears.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.ClassMemberModel;
import com.renvivo.primarybaby.data.ClassMemberPModel;
import com.renvivo.primarybaby.data.ClassMemberSModel;
import com.renvivo.primarybaby.data.ClassMemberSTemp;
import com.renvivo.primarybaby.data.ClassMemberTModel;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassMemberController extends BaseController {

    public void contentRequest(int requestType, Object... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("classid", params[0] + "");
        send(getUrl("teachercontacts"), map, requestType);
    }
    
    public ArrayList<ClassMemberModel> resolve(JSONObject jo) throws JSONException{
        ArrayList<ClassMemberModel> data = new ArrayList<ClassMemberModel>();
        // Stays "" when DataInitConfig has no instance.
        String userId = "";
        DataInitConfig instance = DataInitConfig.getInstance();
        if (instance != null ) {
            userId = instance.getUserId();
        }
        if(jo.has("teacherlist")){
            JSONArray array = jo.getJSONArray("teacherlist");
            for (int i = 0; i < array.length(); i++) {
                ClassMemberTModel ct = new ClassMemberTModel(array.getJSONObject(i));
                if (i == 0) {
                    ct.setShowHead(true);
                }
                if (ct.getId().equals(userId)) {
                    ct.setCanRemove(false);
                }
                data.add(ct);
            }
        }
        if(jo.has("parentlist")){
            JSONArray array = jo.getJSONArray("parentlist");
            ArrayList<ClassMemberSTemp> temps = new ArrayList<ClassMemberSTemp>();
            for (int i = 0; i < array.length(); i++) {
                ClassMemberPModel cp = new ClassMemberPModel(array.getJSONObject(i));
                ClassMemberSTemp temp = new ClassMemberSTemp(cp.getStudentid());
                // indexOf is a linear scan that relies on ClassMemberSTemp equality; studentids A,
                // B, A yield groups A(first, third parent) and B(second parent).
                int index = temps.indexOf(temp);
                if (index >= 0) {
                    temps.get(index).list.add(cp);
                } else {
                    temp.sModel = new ClassMemberSModel(array.getJSONObject(i));
                    temp.list.add(cp);
                    temps.add(temp);
                    // At i == 0 temps is empty, so this branch always runs and only the first
                    // student gets the header flag.
                    if (i == 0) {
                        temp.sModel.setShowHead(true);
                    }
                }
            }
            
            // Each student row is emitted right before its own parents.
            for (int i = 0; i < temps.size(); i++) {
                ClassMemberSTemp temp = temps.get(i);
                data.add(temp.sModel);
                data.addAll(temp.list);
            }
            temps.clear();
            
        }
        
        return data;
    }

}
