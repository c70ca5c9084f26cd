/*
 * Parses a location record from the first object of a JSON array string and exposes it as strings
 * and a map coordinate.
 */
package com.renvivo.primarybaby.data;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位信息
 */

public class Location {
    private String longitude;//经度
    private String latitude;//纬度
    private String did ;
    private String create_at;//创建时间
    LatLng latLng = null;

    /**
     * did is read on its own. longitude, latitude and create_at are taken only when all three are
     * present and non-null, and latLng is built only when both coordinates are non-empty, latitude
     * first. For [{"longitude":"120.1","latitude":"30.2","create_at":"t"}], latLng becomes (30.2,
     * 120.1). Malformed JSON or an empty array leaves every field null.
     */
    public Location(String jsonStr) {
        try {
            JSONArray ja = new JSONArray(jsonStr);
            JSONObject jo = ja.getJSONObject(0);
            did = jo.has("did") ? jo.getString("did") : "";
            if (jo.has("longitude") && !jo.isNull("longitude") &&
                    jo.has("latitude") && !jo.isNull("latitude") &&
                    jo.has("create_at") && !jo.isNull("create_at")) {
                longitude = jo.getString("longitude");
                latitude = jo.getString("latitude");
                create_at = jo.getString("create_at");
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                    latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDid() {
        return did;
    }

    public String getCreateTime() {
        return create_at;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
