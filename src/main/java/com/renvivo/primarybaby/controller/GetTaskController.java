/*
 * Requests one page of the user's homework list, sending the first two arguments as the start and
 * count form fields.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class GetTaskController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> p = new HashMap<String, Object>();
        p.put("start", params[0]);
        p.put("count", params[1]);
        send(getUrl("v1_openhomework_getuserhomeworklist"), p, requestType);
    }
}
