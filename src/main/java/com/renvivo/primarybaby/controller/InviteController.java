/*
 * Invites a family member by sending the invitee's phone from params[0] and the relationship code
 * from params[1] to my_invite; both values are sent as text.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.HashMap;

/**
 * 邀请家庭成员：被邀请人的手机号和与孩子的关系
 */
public class InviteController extends BaseController {

    public InviteController(DataInitConfig config, RenvivoHandler handler) {
        super(config, handler);
    }

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", params[0] + "");
        // params needs at least two entries, or this line throws before any request is sent.
        map.put("parentidentify", params[1] + "");
        send(getUrl("my_invite"), map, requestType);
    }
}
