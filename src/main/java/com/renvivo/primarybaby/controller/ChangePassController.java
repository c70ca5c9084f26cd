/*
 * Resets the password: params[0] is hashed with MD5.stringToMD5, and only the hash is placed in
 * the map under "password".
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.utils.MD5;

import java.util.HashMap;

public class ChangePassController extends BaseController {

    public void contentRequest(int requestType, Object... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        String newPass = MD5.stringToMD5(params[0] + "");
        map.put("password", newPass);
        send(mConfig.getUrl("resetuserpwd"), map, requestType);
    }
}
