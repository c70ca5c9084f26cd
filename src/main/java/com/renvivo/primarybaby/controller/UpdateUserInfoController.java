/*
 * Updates the user's profile with name, sex, birth and, unless it is already a web URL, the
 * avatar, sent URL-encoded as a JSON string body to updateprofile.
 */
package com.renvivo.primarybaby.controller;

import com.renvivo.primarybaby.data.UserInfoModel;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class UpdateUserInfoController extends BaseController {

    @Override
    public void contentRequest(final int requestType, Object... params) {
        super.contentRequest(requestType, params);


        UserInfoModel userInfo = (UserInfoModel) params[0];

        JSONObject jo = new JSONObject();
        try {
            // A null avatar throws inside the try, so only the stack trace is printed and no
            // update is sent.
            if (!userInfo.getAvatarurl().startsWith("http")) {
                jo.put("avatarurl", userInfo.getAvatarurl());
            }
            jo.put("name", userInfo.getName());
            jo.put("sex", userInfo.getSex());
            jo.put("birth", userInfo.getBirth());

            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("updateprofile"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
