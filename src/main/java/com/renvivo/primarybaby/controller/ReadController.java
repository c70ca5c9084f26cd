/*
 * Sends a read receipt: the first argument is the read type, and an optional second argument goes
 * out as fromuserid when the type is "message", otherwise as objectid.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 已阅读、已读回执
 */
public class ReadController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        String readtype = "" + params[0];
        p.put("readtype", readtype);
        if (params.length > 1) {
            if ("message".equals(readtype)) {
                p.put("fromuserid", params[1]);
            } else {
                p.put("objectid", params[1]);
            }
        }
        send(getUrl("read"), p, requestType);
    }

}
