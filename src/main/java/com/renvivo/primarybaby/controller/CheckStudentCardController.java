/*
 * Checks a card by sending params[0], stringified, as "cardid" to the "checkstudentcard" URL.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class CheckStudentCardController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cardid",  params[0] + "");
        send(getUrl("checkstudentcard"), map, requestType);
    }

}
