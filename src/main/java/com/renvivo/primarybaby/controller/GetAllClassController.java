/*
 * Requests all class info with no parameters; any params passed in are ignored.
 */
package com.renvivo.primarybaby.controller;

public class GetAllClassController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        send(getUrl("getallclassinfo"), requestType);
    }

}
