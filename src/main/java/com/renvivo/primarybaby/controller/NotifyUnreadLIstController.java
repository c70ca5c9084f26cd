/*
 * Fetches the unread list for one notification, sending the first argument as a string notifyid
 * field.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class NotifyUnreadLIstController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("notifyid", "" + params[0]);
        send(getUrl("getnotifyunreadlist"), param, requestType);
    }
}
