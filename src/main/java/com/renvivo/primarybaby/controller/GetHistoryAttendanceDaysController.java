/*
 * Requests the days in one month on which the child has attendance records; params[0] is sent as
 * the month text.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 孩子一个月（yyyy-MM）中有考勤的日子
 */
public class GetHistoryAttendanceDaysController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("month", params[0] + "");
        send(getUrl("getstumonthattenddays"), map, requestType);
    }
}
