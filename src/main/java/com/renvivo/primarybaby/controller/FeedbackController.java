/*
 * Posts feedback, a phone number and a description, to the my_feedback endpoint as URL-encoded
 * JSON; it takes typed arguments instead of a params array, and its constructor needs the config
 * and handler.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.utils.DataInitConfig;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class FeedbackController extends BaseController {

    public FeedbackController(DataInitConfig config, RenvivoHandler handler) {
        super(config, handler);
    }

    public void contentRequest(String tel, String descript, int requestType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tel", tel);
            jsonObject.put("descript", descript);
            send(getUrl("my_feedback"), URLEncoder.encode(jsonObject.toString(), "UTF-8"), false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
