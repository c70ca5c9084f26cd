/*
 * Requests an SMS verification code for the phone number in params[0] from the getverificationcode
 * endpoint.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 获取短信验证码，返回 phone 和 identifier
 */
public class GetVerifyCodeController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", params[0] + "");
        send(getUrl("getverificationcode"), map, requestType);
    }
}
