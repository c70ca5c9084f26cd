/*
 * Requests the full student list with no parameters; any params passed in are ignored.
 */
package com.renvivo.primarybaby.controller;

public class GetAllStudentsController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        send(getUrl("getallstudents"), requestType);
    }

}
