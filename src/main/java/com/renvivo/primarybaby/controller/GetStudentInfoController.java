/*
 * Fetches a student's details by passing params[0] unchanged as "id" to the "babyinfo" URL.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class GetStudentInfoController extends BaseController {

    public void contentRequest(int requestType, Object... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("id", params[0]);

        send(getUrl("babyinfo"), map, requestType);

    }

}
