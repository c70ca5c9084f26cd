/*
 * Binds a card: params[0] is wrapped as {"cardid": ...}, the JSON text is URL-encoded as UTF-8 and
 * sent with isPost false.
 */
package com.renvivo.primarybaby.controller;

import java.net.URLEncoder;

import org.json.JSONObject;

public class BindCardIdController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        super.contentRequest(requestType, params);
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put("cardid",params[0] + "");
            data = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            send(getUrl("bindstudentcard"), data , false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
