/*
 * Checks an entered verification code by sending phone, identifier and randcode, taken from
 * params[0] to params[2], to checkrandcode; fewer than three params throws before sending.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 校验验证码
 */
public class SendVerifyCodeController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", params[0] + "");
        map.put("identifier", params[1] + "");
        map.put("randcode", params[2] + "");
        send(getUrl("checkrandcode"), map, requestType);
    }
}
