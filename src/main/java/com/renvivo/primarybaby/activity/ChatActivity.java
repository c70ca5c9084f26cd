/*
 * Runs a one-to-one chat with another user: it loads message history from the server page by page,
 * sends text, image and video messages, and deletes single messages. Outgoing messages arrive in
 * onSend from the ChatEditExpand input bar. Text is sent straight away with AddMessageController.
 * Images and videos are first uploaded with UploadImage, and uploadSuccessCallback puts the
 * returned URLs into the message before sending it. Every server reply comes back through
 * onEventEnd, which, by request type, appends a sent message, puts an older page above the list,
 * or removes a deleted message.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.adpater.ChatAdapter;
import com.renvivo.primarybaby.chat.utils.ChatEditExpand;
import com.renvivo.primarybaby.chat.utils.ChatEditExtensionsForImage;
import com.renvivo.primarybaby.chat.utils.ChatEditExtensionsForVideo;
import com.renvivo.primarybaby.chat.utils.SendMessage;
import com.renvivo.primarybaby.controller.AddMessageController;
import com.renvivo.primarybaby.controller.DeleteMessageController;
import com.renvivo.primarybaby.controller.GetMessagesController;
import com.renvivo.primarybaby.controller.ReadController;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.http.UploadImage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapUtil;
import com.renvivo.primarybaby.utils.CameraUtil;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements SendMessage, PulldownableListView.OnPullDownListener, AdapterView.OnItemClickListener,UploadImage.UploadCallback{
	ChatEditExpand chatEditExpand;
	ChatAdapter adapter;

	private String name;
	private String userId;// 对方用户的id
	private String rightID;//右边显示的id
	// 列表相关
	ScrollBottomLoadListView listView;
	/**
	 * Kept as text because launch stores the int role as a string extra; it is copied into every
	 * outgoing message in onSend.
	 */
	private String touserrole;
	DataInitConfig mDataInitConfig = RenvivoAppction.getDataInitConfig();
	// 分页相关属性
	int start = 0;// 起始位置
	/**
	 * Also the end-of-history test: a reply with fewer than count messages means there are no
	 * older ones left to fetch.
	 */
	int count = 20;// 要加载多少条数据
	boolean isScroll = false;
	/**
	 * Last measured height of the list; 0 means it has not been measured yet.
	 */
	int listViewHeight = 0;

	/**
	 * A nonzero unreadnum makes onCreate send a read receipt for this conversation; the overload
	 * below leaves it out, so the receipt is skipped.
	 */
	public static void launch(Activity activity, String userId, String name,int touserrole,int unreadnum) {
		Intent launchIntent = new Intent(activity, ChatActivity.class);
		launchIntent.putExtra("userId", userId);
		launchIntent.putExtra("name", name);
		launchIntent.putExtra("touserrole", ""+touserrole);
		launchIntent.putExtra("unreadnum",unreadnum);
		
		activity.startActivity(launchIntent);
	}
	
	public static void launch(Activity activity, String userId, String name,int touserrole) {
		Intent launchIntent = new Intent(activity, ChatActivity.class);
		launchIntent.putExtra("userId", userId);
		launchIntent.putExtra("name", name);
		launchIntent.putExtra("touserrole", ""+touserrole);
		activity.startActivity(launchIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId =  getIntent().getStringExtra("userId");
		name =  getIntent().getStringExtra("name");
		touserrole = getIntent().getStringExtra("touserrole");
		if (TextUtils.isEmpty(userId))
			finish();
		initView();
				
		setTitleText(name);
		
		// Fetches the first page with start 0, using the same request as a pull-down.
		onStartRun(null);
		
		// Defaults to 0 when the activity was started without an unread count, in which case no
		// READ request is sent.
		int mUnreadnum = getIntent().getIntExtra("unreadnum", 0);
		if(mUnreadnum != 0){
		pushEvent(new ReadController(),RenvivoMessage.READ,
				"message",userId);
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.isTitleRightButton = false;
	}

	private void initView() {
		listView = (ScrollBottomLoadListView) findViewById(R.id.chat_list);
		View v = findViewById(R.id.chat_edit_layout);
		adapter = new ChatAdapter(this);
		// Passing this as the SendMessage target makes the input bar's send actions call onSend.
		chatEditExpand = new ChatEditExpand(this, v, this);
		//注册扩展功能
		chatEditExpand.registExtensions(new ChatEditExtensionsForImage(this,R.id.chat_edit_expand_image));
		chatEditExpand.registExtensions(new ChatEditExtensionsForVideo(this,R.id.chat_edit_expand_video));
		// Any touch on the content root hides the keyboard; returning false leaves the event
		// unconsumed, so normal touch handling goes on.
		findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(chatEditExpand.edit);
				return false;
			}
		});
		// The current user's id; each Message gets it through setViewtype so it can tell its own
		// messages from the other user's.
		rightID = RenvivoAppction.getDataInitConfig().getUserId();
		listView.setOnItemClickListener(this);
		adapter.setAvatarClick(new ChatAdapter.AvatarClick() {
			@Override
			public void onClick(int position, Message item) {
				if(!item.isRight()) {
				}
			}
		});
		listView.setAdapter(adapter);
		// The bottom-load footer is switched off; older messages are fetched only through the
		// pull-down listener set below.
		listView.endLoad();
		listView.hasMoreLoad(false);
		listView.RemoveBottomView();
		setListViewScroll();
		listView.setOnPullDownListener(this);
	}

	private void setListViewScroll() {
		// On the first layout the height is only recorded; on any later change, such as the
		// keyboard shrinking the list, it jumps to the bottom so the newest message stays in view.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = listView.getHeight();
				if (listViewHeight == 0) {
					listViewHeight = height;
				} else if (height != listViewHeight) {
					listView.setSelection(adapter.getCount());
					listViewHeight = height;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and picker results for the input bar's image and video extensions reach them
		// through ChatEditExpand.
		chatEditExpand.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSend(Message message) {
		message.setId(userId);
		message.setTouserrole(touserrole);
		if("0".equals(message.getTag())) {
			String trim = message.getContent().trim();
			// Whitespace-only text, such as "   ", trims to empty and only shows a toast.
			if(TextUtils.isEmpty(trim)) { 
				showToast("请输入内容");
			} else{
				pushEventNoDialog(new AddMessageController(),RenvivoMessage.ADDMESSAGE, new Object[]{message});
				// Send stays disabled until the ADDMESSAGE reply in onEventEnd turns it back on,
				// so the same text cannot be sent twice meanwhile.
				chatEditExpand.setSendClickable(false);
			}
		}else if("1".equals(message.getTag())) {
			if(!TextUtils.isEmpty(message.getContent())){
				// Held in a field because the upload finishes later, in uploadSuccessCallback.
				tempMessage = message;
				String sPath = message
						.getContent();
				// Drops the last four characters and adds "_temp.jpg", e.g. "/sdcard/a.jpg"
				// becomes "/sdcard/a_temp.jpg"; the rotated copy saved there is what gets
				// uploaded.
				String tPath = sPath.substring(0,
						sPath.length() - 4)
						+ "_temp.jpg";
				showWaitDialog("图片处理中...", true);
				BitmapUtil.SaveAndRotationBitmap(sPath, tPath,
						new BitmapUtil.SaveCompleteListener() {
							@Override
							public void onComplete(String path) {
								hideDialog();
								upQiNiu(path,tempMessage.getTag());
							}
						});
			}
		}else if("3".equals(message.getTag())) {
			if(!TextUtils.isEmpty(message.getContent())){
				tempMessage = message;
				mVideoPath = message.getContent();
				// Swaps the last three characters for "png", e.g. "v/clip.mp4" gives "v/clip.png".
				// The video must stay first in the list, because the callback takes the first URL
				// as content and the second as thumbnail.
				String t = mVideoPath.substring(0, mVideoPath.length()-3)+"png";
				ArrayList<Object> imgs = new ArrayList<Object>();
				imgs.add(message.getContent());
				imgs.add(t);
				upQiNiu(imgs, message.getTag());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void upQiNiu(Object file,String tag) {
		ArrayList<Object> imgs = new ArrayList<Object>();
		if(file instanceof String) {
			imgs.add(file);
		}else {
			imgs = (ArrayList<Object>) file;
		}
		 
		UploadImage upImg = new UploadImage(mDataInitConfig,this);
		upImg.executeRun(imgs, false);
		if("1".equals(tag)) {
			showWaitDialog("图片上传中...", true);
		}else {
			showWaitDialog("视频上传中...", true);
		}
	}

	/**
	 * The local video path, kept so it can be handed to CameraUtil.vieoRename once the upload
	 * succeeds.
	 */
	private String mVideoPath;
	Message tempMessage = null;
	@Override
	public void uploadSuccessCallback(List<String> urlList) {
		hideDialog();
		if(tempMessage != null) {
			int size = urlList.size();
			if(size > 0) {
				tempMessage.setContent(urlList.get(0));
				if(size > 1) {
					tempMessage.setThumburl(urlList.get(1));
					CameraUtil.vieoRename(new File(mVideoPath), null, "Y");
				}
			} else {
				// The upload failed: nothing is sent.
				showToast("请重试");
				tempMessage = null;
				return;
			}
			pushEventNoDialog(new AddMessageController(),RenvivoMessage.ADDMESSAGE, new Object[]{tempMessage});
			// Cleared so a later callback cannot send the same message again.
			tempMessage = null;
		} 
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if(requestType == RenvivoMessage.ADDMESSAGE) {
			// Re-enabled whatever the result, so a failed send does not leave the button locked.
			chatEditExpand.setSendClickable(true);
			if(resultCode == 0) {
				try {
					// The server returns the saved message as the first element of an array. The
					// input is cleared only on success, so failed text stays for a retry.
					JSONArray ja = new JSONArray(data);
					JSONObject jo = ja.getJSONObject(0);
					Message m = new Message(jo);
					m.setViewtype(rightID);
					adapter.addItem(m);
					chatEditExpand.clearText();
					listView.setSelection(adapter.getCount());
					isScroll = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if(requestType == RenvivoMessage.GETMESSAGES) {
			if(resultCode == 0) {
				try {
					JSONArray ja = new JSONArray(data);
					ArrayList<Message> items = new ArrayList<Message>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						Message m = new Message(jo);
						m.setViewtype(rightID);
						items.add(m);
					}

					// The page is sorted oldest-first and the messages already shown go after it,
					// so older history sits on top. For example, 20 new plus 35 shown gives 55
					// items, and selecting index 20 keeps the previous top message in view.
					Collections.sort(items, new ComparatorList());
					int select = items.size();
					items.addAll(adapter.getAllItem());
					adapter.replaceAll(items);
					listView.setSelection(select);
					// For example, 12 < 20 stops further pull-downs, while a full page of 20 moves
					// start on to 20 for the next request.
					if(select < count){
						listView.setCanRun(false);
					} else {
						start += count;
					}
					isScroll = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Called even on failure so the pull-down indicator always finishes.
			listView.endRun();
		}
		
		if(requestType == RenvivoMessage.DELETEONEMESSAGE){
			// The item is removed only when the server succeeded and a deletion is still pending;
			// the slot is cleared either way.
			if(resultCode == 0 && deleteOfMessage != null) {
				adapter.removeItem(deleteOfMessage);
			}
			deleteOfMessage = null;
		}
	}

	class ComparatorList implements Comparator<Message> {

		@Override
		public int compare(Message lhs, Message rhs) {
			long c = lhs.getTime() - rhs.getTime();
			// Returns the sign of the difference instead of casting the long to int, which could
			// drop high bits for large time gaps.
			return c > 0 ? 1 : c < 0 ? -1 : 0;
		}
	}

	@Override
	public void onStartRun(PulldownableListView view) {
		// Uses the current start, which moves on only after a full page arrives, so a short or
		// failed page is requested from the same offset again.
		pushEventNoDialog(new GetMessagesController(false), RenvivoMessage.GETMESSAGES, userId, start, count);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 hideSoftInput(chatEditExpand.edit);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(chatEditExpand!=null){
			hideSoftInput(chatEditExpand.edit);
		}
		// Umeng session tracking is paired with the onResume call below.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
	       super.onResume();
	       MobclickAgent.onResume(this);
	   }
	
    private Message deleteOfMessage;
	/**
	 * Only one deletion is pending at a time: a second call before the reply replaces the stored
	 * item, and onEventEnd removes whichever item is stored then.
	 */
	public void deleteMessage(Message item){
		deleteOfMessage = item;
		pushEvent(new DeleteMessageController(), RenvivoMessage.DELETEONEMESSAGE, new Object[]{item.getId()});
	}

}
