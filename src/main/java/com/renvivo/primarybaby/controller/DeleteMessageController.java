/*
 * Asks the deleteonemessage endpoint to remove one message, sending params[0] as text in the id
 * field.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 删除一条消息
 */
public class DeleteMessageController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", params[0] + "");
        send(getUrl("deleteonemessage"), map, requestType);
    }
}
