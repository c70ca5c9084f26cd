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


        UserInfoModel param = (UserInfoModel) params[0];

        JSONObject jo = new JSONObject();
        try {
            if (!param.getAvatarurl().startsWith("http")) {
                jo.put("avatarurl", param.getAvatarurl());
            }
            jo.put("name", param.getName());
            jo.put("sex", param.getSex());
            jo.put("birth", param.getBirth());

            String str = URLEncoder.encode(jo.toString(), "UTF-8");
            send(getUrl("updateprofile"), str, false, requestType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
