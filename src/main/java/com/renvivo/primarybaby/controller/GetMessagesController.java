/*
 * Requests a user's messages. When params is given, userid is sent only if params[0] stringifies
 * to non-empty, along with start and count; with no params an empty map is sent.
 */
package com.renvivo.primarybaby.controller;

import android.text.TextUtils;

import java.util.HashMap;

public class GetMessagesController extends BaseController {
    boolean isMessageList = true;

    public GetMessagesController(boolean isMessageList){
        this.isMessageList = isMessageList;
    }
    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String urlType = "getusersmessages";
        if (params.length > 0) {
            if (!TextUtils.isEmpty("" + params[0])) {
                map.put("userid", "" + params[0]);
            }
            // A non-empty params must hold at least three entries.
            map.put("start", "" + params[1]);
            map.put("count", "" + params[2]);
        }
        send(getUrl(urlType), map, requestType);
    }

}
