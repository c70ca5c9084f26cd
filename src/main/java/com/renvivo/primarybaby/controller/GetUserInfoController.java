/*
 * Fetches a user profile, sending the first argument unchanged as the id field to the profile
 * endpoint.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 获取用户信息
 */
public class GetUserInfoController extends BaseController {

    @Override
    public void contentRequest(int requestType, Object... params) {
        HashMap<String,Object> p = new HashMap<String,Object>();
        p.put("id", params[0]);
        send(getUrl("profile"), p, requestType);
    }
}
