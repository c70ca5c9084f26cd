/*
 * A PeopleBean with view type 2 plus skin and signature fields. parserParent builds one from a
 * single JSON contact entry, starting from an empty bean and filling the inherited fields directly
 * by key. The copy constructor instead hands an existing PeopleBean to the parent class and leaves
 * skin and signature null.
 */
package com.renvivo.primarybaby.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleTypeBean extends PeopleBean{

    /**
     * Only the PeopleBean copy constructor runs here, so skin and signature stay null.
     */
    public PeopleTypeBean(PeopleBean peopleBean){
        super(peopleBean);
    }

    public PeopleTypeBean(){
    }

    public String skin;// 皮肤编号
    public String signature;

    /**
     * A key that is missing or JSON null becomes "". On a JSONException the stack trace is printed
     * and the partly filled bean is still returned, never null.
     */
    public static PeopleTypeBean parserParent(JSONObject json) {
        PeopleTypeBean bean = new PeopleTypeBean();
        try {
            // Set before any key is read, so even a bean whose parsing fails carries view type 2.
            bean.setViewType(2);

            bean.id = (json.has("id") && !json.isNull("id")) ? json.getString("id") : "";
            bean.roleid = (json.has("roleid") && !json.isNull("roleid")) ? json.getString("roleid") : "";
            bean.classname = (json.has("classname") && !json.isNull("classname")) ? json.getString("classname") : "";
            bean.name = (json.has("name") && !json.isNull("name")) ? json.getString("name") : "";
            bean.badge = (json.has("badge") && !json.isNull("badge")) ? json.getString("badge") : "";
            bean.avatarurl = (json.has("avatarurl") && !json.isNull("avatarurl")) ? json.getString("avatarurl") : "";
            bean.classid= (json.has("classid") && !json.isNull("classid")) ? json.getString("classid") : "";
            bean.studentavatarurl = (json.has("studentavatarurl") && !json.isNull("studentavatarurl")) ? json.getString("studentavatarurl") : "";
            bean.studentname = (json.has("studentname") && !json.isNull("studentname")) ? json.getString("studentname") : "";
            bean.studentid = (json.has("studentid") && !json.isNull("studentid")) ? json.getString("studentid") : "";

            //老师和家长的电话
            bean.tel = (json.has("tel") && !json.isNull("tel")) ? json.getString("tel") : "";

            //老师和家长的电话
            bean.tel = (json.has("tel") && !json.isNull("tel")) ? json.getString("tel") : "";

            // Skin is kept as the raw string from the JSON.
            bean.skin=(json.has("skin") && !json.isNull("skin")) ? json.getString("skin") : "";

            bean.signature=(json.has("signature") && !json.isNull("signature")) ? json.getString("signature") : "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
