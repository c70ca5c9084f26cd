/*
 * Updates a class's join verification, sending the class id and typevalidation value, both as
 * strings, as form fields to updateverify.
 */
package com.renvivo.primarybaby.controller;

import java.util.HashMap;

/**
 * 验证加入班级的请求。
 */
public class UpdateClassVerifyController extends  BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {

        HashMap<String,Object> p = new HashMap<String, Object>();
        p.put("classid",""+params[0]);
        p.put("typevalidation",""+params[1]);
        send(getUrl("updateverify"),p,requestType);
    }
}
