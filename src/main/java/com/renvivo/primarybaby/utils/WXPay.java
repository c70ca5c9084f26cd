/*
 * Sends a payment request through the com.tencent.mm SDK and passes the response to a callback via
 * a Handler. One shared instance is created lazily, and its app id is read once from the data
 * config, with the parent or teacher key chosen by login role. pay stores the callback and sends a
 * PayReq built from a PayInfoModel. The SDK response must be passed to onResp, which posts it as
 * message 1, and handleMessage then gives the errCode and the response to the callback.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.data.PayInfoModel;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPay {
                   
    private final String appId;
    private IWXAPI api;
    private PayResultHandler handler;
    
    private static WXPay wxPay;
    
    /**
     * Not synchronized; the first caller's Context and login role fix appId for every later call.
     */
    public static WXPay getWxPay(Context cxt){
        if(wxPay == null){
            wxPay =new WXPay(cxt);
        }
        return wxPay;
    }
    
    public WXPay(Context context){
        if (RenvivoAppction.getDataInitConfig().isParentLogin()) {
            appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_parent");
        } else {
            appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_teacher");
        }
        api = WXAPIFactory.createWXAPI(context,appId);
        handler =new PayResultHandler();
    }

    public void pay(PayInfoModel payInfo,PayResultCallback callback){
        // Only one callback is held, so a second pay before the first response replaces it and the
        // earlier caller gets no result.
        handler.callback = callback;
    	PayReq req = new PayReq();
		req.appId			= appId;
        req.partnerId		= payInfo.partnerid;
        req.prepayId		= payInfo.prepayid;
        req.nonceStr		= payInfo.noncestr;
        req.timeStamp		= payInfo.timestamp;
        // Fixed package value; only the fields copied from payInfo change between requests.
        req.packageValue	= "Sign=WXPay";
        req.extData			= "app data"; // optional
        req.sign			= payInfo.sign;
		api.sendReq(req);
	}
    
    public void onResp(BaseResp resp){
    	// Posting through the handler runs the callback on the thread whose Looper the handler was
    	// built on, not on the thread calling onResp.
    	Message msg = handler.obtainMessage(1);
    	msg.obj = resp;
    	handler.sendMessage(msg);
    }
    
    public static void onDestroy() {
    	if(wxPay != null){
    		// Clears only the callback; the instance and its api stay cached for the next pay.
    		wxPay.handler.callback = null;
    	}
    }
    
    public interface PayResultCallback{
        void onResult(int result,Object resp);
    }

	/**
	 * A static nested class keeps no reference to the WXPay instance; the no-argument Handler
	 * constructor binds it to the creating thread's Looper.
	 */
	private static class PayResultHandler extends Handler {
	    public PayResultCallback callback=null;
	    
        @Override
		public void handleMessage(Message msg) {
        	BaseResp resp = (BaseResp)msg.obj;
        	// errCode is passed on unchanged; the callback decides what each code means.
        	int result =resp.errCode;
            if (callback !=null){
                callback.onResult(result,resp);
            }
		}
	};
}
