/*
 * Publishes a notice: content, optional image URLs and receivers are put into one JSON object,
 * which is URL-encoded as UTF-8 and sent as a string body to addnotify.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.MemberBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来发布通知
 */
public class PublishNoticeController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        super.contentRequest(requestType, params);
        // The map must hold content and a receivers list of MemberBean; a second argument, if
        // given, is the image URL list.
        HashMap<String, Object> param = (HashMap<String, Object>) params[0];
        ArrayList<String> imgs = null;
        if (params.length > 1) {
            imgs = (ArrayList<String>) params[1];
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("content", param.get("content"));
            // An absent or empty image list leaves out the imageurl key.
            if (imgs != null && imgs.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String img : imgs) {
                    jsonArray.put(img);
                }
                jo.put("imageurl", jsonArray);
            }
            ArrayList<MemberBean> receivers = (ArrayList<MemberBean>) param.get("receivers");
            JSONArray ja = new JSONArray();
            // Each receiver becomes an object with classid, role and id, so two receivers give a
            // two-element array.
            for (MemberBean bean : receivers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("classid", bean.getClassid());
                jsonObject.put("role", bean.getRole());
                jsonObject.put("id", bean.getId());
                ja.put(jsonObject);
            }
            jo.put("receiver", ja);
            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("addnotify"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
