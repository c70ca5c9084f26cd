/*
 * Pages through notices: params[0] and params[1] go into the map unchanged, not stringified, as
 * start and count.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class GetNoticeController extends BaseController {

    public void contentRequest(int requestType, Object... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("start", params[0]);
        map.put("count", params[1]);
        send(getUrl("getusernotifylist"), map, requestType);
    }

}
