/*
 * Removes a member by sending role, class, baby and user ids, from the four arguments in that
 * order, as a URL-encoded JSON string body to removeleaguer.
 */
package com.renvivo.primarybaby.controller;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 删除成员的请求。
 */
public class RemoveLeaguerController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        super.contentRequest(requestType, params);

        JSONObject jo = new JSONObject();
        try {

            // Fewer than four arguments throw inside the try, so nothing is sent.
            jo.put("roleid", "" + params[0]);
            jo.put("classid", "" + params[1]);
            jo.put("babyid", "" + params[2]);
            jo.put("userid", "" + params[3]);

            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("removeleaguer"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
