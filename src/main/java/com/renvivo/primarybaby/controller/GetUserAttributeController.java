/*
 * Fetches a member's attributes; user id and role come from the first two arguments and are sent
 * as strings, so a null becomes "null".
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 请求成员信息
 */
public class GetUserAttributeController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        super.contentRequest(requestType, params);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userid", ""+params[0]);
        param.put("role", ""+params[1]);
        send(getUrl("openuserattribute_getuserattribute"), param, requestType);
    }
}
