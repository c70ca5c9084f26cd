/*
 * Publishes a task: content, optional image URLs and the receivers value go into one JSON object,
 * which is URL-encoded as UTF-8 and sent as a string body to addtask.
 */
package com.renvivo.primarybaby.controller;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTaskController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        super.contentRequest(requestType, params);

        HashMap<String, Object> param = (HashMap<String, Object>) params[0];
        ArrayList<String> imgs = null;
        if (params.length > 1) {
            imgs = (ArrayList<String>) params[1];
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("content", param.get("content"));
            if (imgs != null && imgs.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String img : imgs) {
                    jsonArray.put(img);
                }
                jo.put("imageurl", jsonArray);
            }
            // Receivers is stored as the map value's toString text, not as an array; if it is
            // missing the exception is only printed and nothing is sent.
            String receivers = param.get("receivers").toString();
            jo.put("receiver", receivers);
            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("addtask"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
