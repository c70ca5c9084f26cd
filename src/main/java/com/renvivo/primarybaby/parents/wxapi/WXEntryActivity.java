/*
 * Receives callbacks from the WeChat SDK. On creation it picks the WeChat app id for the current
 * role, builds an IWXAPI with it and passes the launching intent to handleIntent, which calls back
 * onReq or onResp on this activity. Requests are ignored and every response finishes the activity.
 */
package com.renvivo.primarybaby.parents.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private DataInitConfig mDataInitConfig = DataInitConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId;
        // Parent and teacher logins read different config keys for the app id handed to the SDK.
        if (mDataInitConfig.isParentLogin()) {
            appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_parent");
        } else {
            appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_teacher");
        }
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
       return;
    }

    @Override
    public void onResp(BaseResp resp) {

        // Any response closes this entry activity
        switch (resp.errCode) {
            default:
                finish();
                break;
        }
    }

}
