/*
 * Registers a parent: school, class, phone, a hashed password and any babies go into one JSON
 * object, which is URL-encoded as UTF-8 and sent as a string body to parentregister.
 */
package com.renvivo.primarybaby.controller;

import android.text.TextUtils;

import com.renvivo.primarybaby.data.RegisterStudentModel;
import com.renvivo.primarybaby.utils.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        super.contentRequest(requestType, params);
        HashMap<String, Object> param = (HashMap<String, Object>) params[0];

        JSONObject jo = new JSONObject();
        try {

            jo.put("schoolid", param.get("schoolid"));

            jo.put("classid", param.get("classid"));

            jo.put("phone", param.get("phone"));
            // Only the MD5 hash of the password's string form is sent.
            jo.put("password", MD5.stringToMD5("" + param.get("password")));
            List<RegisterStudentModel> list = (ArrayList<RegisterStudentModel>) param.get("babies");
            JSONArray array = new JSONArray();
            // With no babies list, or an empty one, the babies key is left out.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    RegisterStudentModel model = list.get(i);
                    JSONObject baby = new JSONObject();
                    baby.put("babyid", model.getStudentId());
                    // A null or empty image URL is sent as an empty string instead of being
                    // dropped.
                    baby.put("avatarurl", TextUtils.isEmpty(model.getImgUrl()) ? "" : model.getImgUrl());
                    baby.put("name", model.getName());
                    baby.put("sex", "" + model.getGender());
                    baby.put("birth", model.getBirthday());
                    // The relation index is raised by one, so a stored 0 is sent as "1".
                    baby.put("relation", "" + (model.getNexus() + 1));
                    array.put(baby);
                }
                jo.put("babies", array);
            }

            String str = URLEncoder.encode(jo.toString(), "UTF-8");

            send(getUrl("parentregister"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
