/*
 * Requests the notify-users list with no parameters.
 */
package com.renvivo.primarybaby.controller;

public class GetNotifyUsersController extends BaseController{

	public void contentRequest(int requestType, Object... params) {
		send(getUrl("getnotifyusers"), requestType);
	}
}
