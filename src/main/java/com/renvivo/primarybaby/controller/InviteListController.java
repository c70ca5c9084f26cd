/*
 * Fetches a child's family member list from invite_list, sending params[0] as studentid.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 孩子的家庭成员列表
 */
public class InviteListController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("studentid", params[0] + "");
        send(getUrl("invite_list"), map, requestType);
    }
}
