/*
 * Sends one chat message to the addmessage endpoint as a URL-encoded JSON string built from the
 * Message's recipient id, recipient role, content, tag and thumbnail.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.Message;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 发送一条消息：touserid 为对方，tag 为内容类型
 */
public class AddMessageController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        // params[0] must be a Message; this cast sits outside the try, so another type throws
        // ClassCastException to the caller.
        Message message = (Message) params[0];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("touserid", message.getId());
            jsonObject.put("touserrole", message.getTouserrole());
            jsonObject.put("content", message.getContent());
            jsonObject.put("tag", message.getTag());
            // A null thumbnail is sent as an empty string, so the thumburl key is always present
            // in the JSON.
            jsonObject.put("thumburl", message.getThumburl() == null ? "" : message.getThumburl());
            send(getUrl("addmessage"), URLEncoder.encode(jsonObject.toString(), "UTF-8"), false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
