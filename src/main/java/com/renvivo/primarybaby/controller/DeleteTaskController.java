/*
 * Deletes homework by sending params[0], stringified, as "homeworkid" to the URL mapped from
 * "v1_openhomework_deletehomework".
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

public class DeleteTaskController extends BaseController{

	public void contentRequest(int requestType, Object... params) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("homeworkid", params[0]+"");
		send(getUrl("v1_openhomework_deletehomework"), map, requestType);
	}
	
}
