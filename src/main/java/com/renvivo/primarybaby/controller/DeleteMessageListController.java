/*
 * Asks the deletemessagelist endpoint to remove every message with one contact, whose user id
 * comes from params[0] as fromuserid.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 删除与一位联系人的全部消息
 */
public class DeleteMessageListController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("fromuserid", params[0] + "");
        send(getUrl("deletemessagelist"), map, requestType);
    }
}
