/*
 * Uploads the push registration id from params[0] as deviceid to the setdeviceid endpoint.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 上传推送注册 id
 */
public class SetDeviceIdController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceid", params[0] + "");
        send(getUrl("setdeviceid"), map, requestType);
    }
}
