/*
 * Requests the configured links, then resolve stores the "userhelp" URL from the first array
 * element into mConfig.links; other keys are ignored.
 */
package com.renvivo.primarybaby.controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLinksController extends BaseController {

    public void contentRequest(int requestType, Object... params) {
        send(getUrl("getlinks"), requestType);
    }

    public void resolve(String data){
        try {
            JSONArray array = new JSONArray(data);
            // An empty array makes this throw; the exception is printed and nothing is stored.
            JSONObject object = array.getJSONObject(0);
            if(object.has("userhelp")){
                String url = object.getString("userhelp");
                if (mConfig != null) {
                    mConfig.links.put("userhelp", url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
