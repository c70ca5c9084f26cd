/*
 * Updates a student: id, name, sex, birth, relation and possibly the avatar go into a JSON object,
 * sent URL-encoded as a string body to updatebabyinfo.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.StudentForInfoModel;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 修改学生信息
 */
public class UpdateStudentInfoController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        super.contentRequest(requestType, params);

        StudentForInfoModel student = (StudentForInfoModel) params[0];
        String studentid = "" + params[1];

        JSONObject jo = new JSONObject();
        try {
            jo.put("studentid", studentid);
            // The avatar is included only when it does not start with "http", so a local path is
            // sent and an http or https URL is omitted.
            if (!student.getAvatarurl().startsWith("http")) {
                jo.put("avatarurl", student.getAvatarurl());
            }
            jo.put("name", student.getName());
            jo.put("sex", student.getSex());
            jo.put("birth", student.getBirth());
            jo.put("relation", student.getRelation());
            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("updatebabyinfo"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
