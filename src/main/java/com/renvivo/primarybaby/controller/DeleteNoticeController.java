/*
 * Deletes a notice by sending params[0], stringified, as "notifyid" to the URL configured under
 * "deletenotify".
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class DeleteNoticeController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("notifyid", params[0] + "");
        send(getUrl("deletenotify"), map, requestType);
    }

}
