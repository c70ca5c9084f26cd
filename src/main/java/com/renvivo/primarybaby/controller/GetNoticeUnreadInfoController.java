/*
 * Sends params[0] as userid and params[1] as role, both unstringified, to the URL configured under
 * "getnotifyusercontact".
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class GetNoticeUnreadInfoController extends BaseController{

	public void contentRequest(int requestType, Object... params) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid",params[0]);
		map.put("role",params[1]);
		send(getUrl("getnotifyusercontact"), map, requestType);
	}
}
