/*
 * Sends one student's personal attendance query, mapping five positional params to string form
 * fields and posting them through the map overload of send.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class AttendancePersonalListController extends BaseController  {

    public void contentRequest(int requestType, Object... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();

        // params must hold at least five entries; a null entry is sent as the text "null".
        map.put("classid", params[0] +"");
        map.put("startday", params[1] +"");
        map.put("endday", params[2] +"");
        map.put("weekday", params[3] +"");
        map.put("studentid", params[4] +"");
        send(getUrl("getattendpersonal"), map, requestType);
    }

}
