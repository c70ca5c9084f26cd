/*
 * Shows a bottom-anchored menu that shares either a web link or an image to WeChat chat or
 * timeline, or opens an SMS composer with preset text. Callers load content through one of the
 * show methods, which set shareUrl or bitmap plus shareType and then call show. onCreate builds
 * the views and registers the WeChat API. onClick then routes the pressed button to sharePicture
 * or shareUrl, passing the target through mScene. SMS text comes separately from setShareSMS, and
 * dismissing drops the bitmap, so an image must be handed in again before each image share.
 */
package com.renvivo.primarybaby.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.data.NoticeModel;
import com.renvivo.primarybaby.data.TaskModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 自定义分享弹框
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener,DialogInterface.OnDismissListener {

	/**
	 * Read once at construction; it picks which app id is registered and gives the fallback link
	 * title.
	 */
	private DataInitConfig mConfig = RenvivoAppction.getDataInitConfig();
	private TextView sharetitle, shareweixin, sharepengyouquan,shareduanxin,sharecancel;
	/**
	 * 1 means image mode (bitmap is sent); 0 means link mode (shareUrl is sent); only the show
	 * methods change it.
	 */
	int shareType = 0 ;
	String shareUrl;
	String title;
	private Context context;
	private String shareContent;
	Bitmap bitmap;
	private String shareSMS = "";
	private IWXAPI api;
	private int THUMB_SIZE = 150;

	/**
	 * 微信好友 0 （WXSceneSession）微信朋友圈 1 （WXSceneTimeline）微信收藏  2 （WXSceneFavorite）
	 */
	private int mScene;

	boolean isShareToSMS;

	private String weburl;

	/**
	 * Only stores the title and SMS flag; views and the WeChat API are created later in onCreate.
	 */
	public ShareDialog(Context context, String title,boolean isShareToSMS) {
		super(context, R.style.AlertDialogBGT);
		this.title = title;
		this.isShareToSMS = isShareToSMS;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_menu);
		Window window= getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		initView();
		//设置窗口弹出动画
		window.setWindowAnimations(R.style.DynamicBottomDialogAnim);
		WindowManager.LayoutParams lp  = window.getAttributes();
		//窗口显示在屏幕底端
		lp.gravity = Gravity.BOTTOM;
		//将窗口属性设置给窗口
		onWindowAttributesChanged(lp);
		//设置监听
		setOnDismissListener(this);

		// The app id depends on the login role, parent or teacher, each read from its own config
		// key.
		String appId ;
		if(mConfig.isParentLogin()){
			appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_parent");
		}else{
			appId = RenvivoAppction.getDataInitConfig().getValue("weichat_app_id_teacher");
		}
		// The API object is created here and registered before any share button can be pressed, so
		// both send methods rely on onCreate having run.
		api = WXAPIFactory.createWXAPI(getContext(),null);
		//将该app注册到微信
		api.registerApp(appId);
	}



	private void initView() {

		sharetitle = (TextView) findViewById(R.id.share_title);
		shareweixin = (TextView) findViewById(R.id.share_weixin);
		shareweixin.setOnClickListener(this);
		sharepengyouquan = (TextView) findViewById(R.id.share_pengyouquan);
		sharepengyouquan.setOnClickListener(this);
		shareduanxin = (TextView) findViewById(R.id.share_duanxin);
		shareduanxin.setOnClickListener(this);
		sharecancel = (TextView) findViewById(R.id.share_cancel);
		sharecancel.setOnClickListener(this);


		// Constructed with isShareToSMS false, the SMS row is removed from the layout entirely.
		if(!isShareToSMS){
			shareduanxin.setVisibility(View.GONE);
		}

		sharetitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		if(v == sharecancel){
			dismiss();
			return;
		}

		// With neither a link nor an image, every share button is ignored and the dialog stays
		// open; only cancel works.
		if(TextUtils.isEmpty(shareUrl) && bitmap == null){
			return;
		}

		if(v == shareweixin){
			mScene = 0;
			//超过20字截取字符串
			if(!TextUtils.isEmpty(shareContent)){
				// The field itself is overwritten, so a 30-character text becomes its first 20
				// characters for this and any later share, while shorter text is unchanged.
				shareContent = shareContent.substring(0,Math.min(20, shareContent.length()));
			}
			if(shareType == 1){
				sharePicture(bitmap);
			}else{
				// Null content is sent to chat as an empty description.
				shareUrl(shareUrl,shareContent == null ? "":shareContent);
			}
			dismiss();
		}else if(v == sharepengyouquan){
			//超过20字截取字符串
			if(!TextUtils.isEmpty(shareContent)){
				shareContent = shareContent.substring(0,Math.min(20, shareContent.length()));
			}

			mScene = 1;
			if(shareType == 1){
				sharePicture(bitmap);
			}else{
				shareUrl(shareUrl,shareContent);
			}
			dismiss();
		}else if(v == shareduanxin){
			//发短信
			if(!TextUtils.isEmpty(shareSMS)){
				// The composer is opened only for non-empty SMS text; otherwise the dialog just
				// closes.
				Intent sendIntent = new Intent(
						Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body",
						shareSMS);
				sendIntent.setType("vnd.android-dir/mms-sms");
				this.getContext().startActivity(sendIntent);
			}
			dismiss();
		}
	}


	public void setShareSMS(String shareSMS) {
		this.shareSMS = shareSMS;
	}


	private void sharePicture(Bitmap bitmap){

		if(bitmap == null){
			return;
		}

		// Encodes at full JPEG quality, then picks a lower quality if the result is large: 65,536
		// bytes gives size = 3,276,800 / 65,536 = 50, so it re-encodes at quality 50; any size of
		// 100 or more keeps the first encoding.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		int max = 2*1024*1600;
		int size = max/output.toByteArray().length;

		if(size < 100){
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, size, output);
		}

		WXImageObject imgObj = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		msg.thumbData = output.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = mScene;
		api.sendReq(req);

	}

	private void shareUrl(String weburl,String description){

		if(TextUtils.isEmpty(weburl)){
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = weburl;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		// Without a dialog title, the link card is titled with the school name from config.
		if(TextUtils.isEmpty(title)) {
			msg.title = mConfig.getShoolName();
		}else{
			msg.title = title;
		}
		msg.description = description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = mScene;
		api.sendReq(req);
	}


	/**
	 * A null bitmap is ignored silently and the dialog does not open.
	 */
	public void showShareImg(Bitmap bitmap) {

		if(bitmap != null){

			this.bitmap = bitmap;
			shareType = 1;
			show();

		}
	}

	public void showShareUrl(String url) {
		if(TextUtils.isEmpty(url)){
			Toast.makeText(getContext(), "链接不能为空", Toast.LENGTH_SHORT).show();
		}else{
			shareUrl = url;
			shareType = 0;
			show();
		}
	}

	/**
	 * Null data does nothing; an empty but non-null link still opens the dialog, but shareUrl then
	 * returns without sending.
	 */
	public void showShareNotice(NoticeModel data) {
		if(data != null){
			shareUrl = data.getShareurl();
			if(shareUrl == null){
				Toast.makeText(getContext(),"链接不能为空",Toast.LENGTH_SHORT).show();
			}else{
				shareContent = data.getContent();
				shareType = 0;
				show();
			}
		}
	}

	public void showShareTask(TaskModel data) {
		if(data != null){
			shareUrl = data.getShareurl();
			if( shareUrl == null){
				Toast.makeText(getContext(),"链接不能为空",Toast.LENGTH_SHORT).show();
			}else{
				shareContent = data.getDescript();
				shareType = 0;
				show();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismiss, including right after a share, so a shown image never outlives
		// one dialog session.
		bitmap = null;
	}
}
