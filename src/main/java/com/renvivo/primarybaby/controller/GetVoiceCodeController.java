/*
 * Same request shape as the SMS code request, but sent to getvoicecode so the code is delivered by
 * voice.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 获取语音验证码，返回 phone 和 identifier
 */
public class GetVoiceCodeController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", params[0] + "");
        send(getUrl("getvoicecode"), map, requestType);
    }
}
