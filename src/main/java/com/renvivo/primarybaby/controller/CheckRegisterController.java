/*
 * Checks registration details before signup. params[0] must be a HashMap holding schoolid,
 * classid, phone and a RegisterStudentModel under "babies"; these are flattened into one JSON
 * object, URL-encoded as UTF-8 and sent with isPost false.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.RegisterStudentModel;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CheckRegisterController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        super.contentRequest(requestType, params);
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) params[0];
        // If "babies" is absent, model is null and the NullPointerException on reading the name is
        // caught below, so nothing is sent.
        RegisterStudentModel model = (RegisterStudentModel) map.get("babies");

        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put("schoolid", map.get("schoolid"));
            jsonObject.put("classid", map.get("classid"));
            jsonObject.put("phone", map.get("phone"));
            jsonObject.put("name", model.getName());
            jsonObject.put("sex", (model.getGender()) + "");
            jsonObject.put("birth", model.getBirthday());
            // The server value is the model's nexus plus one, e.g. nexus 0 is sent as "1".
            jsonObject.put("relation", (model.getNexus() + 1) + "");
            data = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            send(getUrl("checkregistinfo"), data , false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
