/*
 * Fetches one class's details: params[0] is stringified and sent as "id" to the "classinfo" URL.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class GetClassInfoController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", params[0] + "");
        send(getUrl("classinfo"), map, requestType);
    }

}
