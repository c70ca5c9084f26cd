/*
 * Calls the logout endpoint with no fields; any params passed in are ignored.
 */
package com.renvivo.primarybaby.controller;

/**
 * 注销登录
 */
public class LogoutController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        send(getUrl("logout"), requestType);
    }
}
