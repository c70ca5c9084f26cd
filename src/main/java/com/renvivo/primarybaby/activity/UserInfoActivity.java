/*
 * Loads the signed-in user's profile and lets the user edit avatar, name, sex and birthday on
 * screen. Edits only change the UserInfoModel held in data; nothing is sent until the title button
 * runs onRightTitleClick. A newly picked avatar is first uploaded through UploadImage, and the
 * returned URL is written into the model before UpdateUserInfoController sends it. onEventEnd
 * handles the responses to both requests and copies the saved name and avatar into the shared
 * DataInitConfig.
 */
package com.renvivo.primarybaby.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.GetUserInfoController;
import com.renvivo.primarybaby.controller.UpdateUserInfoController;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.data.UserInfoModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.http.UploadImage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.SelectImageUtils;
import com.renvivo.primarybaby.view.BottomMenuDialog;
import com.renvivo.primarybaby.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长一般信息，查看和修改
 * 
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, SelectImageUtils.ImageCallback, UploadImage.UploadCallback {
	RelativeLayout siavatarlayout;
	CircleImageView avatar;
	RelativeLayout sinamelayout;
	TextView siname;
	RelativeLayout sisexlayout;
	TextView sisex;
	RelativeLayout sibirthdaylayout;
	TextView sibirthday;
	RelativeLayout sipasslayout;
	/**
	 * Created with the activity and used only as the date picker's starting date, so the picker
	 * opens on the day this screen was created.
	 */
	Calendar dialogCalendar = Calendar.getInstance();
	
	private SelectImageUtils selectImageUtils;
	
	/**
	 * Null until the profile loads. Every edit and every save works on this one model.
	 */
	private UserInfoModel data;
	
	/**
	 * Local path of a newly picked avatar. When it is set, saving uploads the file first.
	 */
	private String avatarPath;

	public static void launch(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
        MobclickAgent.onEvent(this, "e_a_login_addressbook_personinfo");
		initView();
		// This activity serves both as the context for the picker and as the callback that
		// receives the chosen image.
		selectImageUtils = new SelectImageUtils(this, true, this);
		String userId = mDataInitConfig.getUserId();
		if (TextUtils.isEmpty(userId)) {
			finish();
		}
		// The content stays invisible until onEventEnd has a parsed profile.
		findViewById(R.id.ui_content).setVisibility(View.INVISIBLE);
		pushEventNoDialog(new GetUserInfoController(), RenvivoMessage.GETUSERINFO, userId);
	}
	
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "个人资料";
		aa.isTitleRightButton = true;
		// The right button saves all pending edits; see onRightTitleClick.
		aa.titleRightText = "完成";
	}
	
	/**
	 * 绑定控件
	 */
	
	private void initView() {
		avatar = (CircleImageView) findViewById(R.id.avatar);
		siavatarlayout = (RelativeLayout) findViewById(R.id.si_avatar_layout);
		siname = (TextView) findViewById(R.id.si_name);
		sinamelayout = (RelativeLayout) findViewById(R.id.si_name_layout);
		sisex = (TextView) findViewById(R.id.si_sex);
		sisexlayout = (RelativeLayout) findViewById(R.id.si_sex_layout);
		sibirthday = (TextView) findViewById(R.id.si_birthday);
		sibirthdaylayout = (RelativeLayout) findViewById(R.id.si_birthday_layout);
		sipasslayout = (RelativeLayout) findViewById(R.id.si_pass_layout);

		siavatarlayout.setOnClickListener(this);
		sinamelayout.setOnClickListener(this);
		sisexlayout.setOnClickListener(this);
		sibirthdaylayout.setOnClickListener(this);
		sipasslayout.setOnClickListener(this);
	}
	
	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == RenvivoMessage.GETUSERINFO) {
			// Content is shown only with the parsed profile. On failure it stays hidden, so nothing
			// can be edited while data is null.
			findViewById(R.id.loading).setVisibility(View.GONE);
			if (resultCode == 0) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					// The response is a JSON array whose first element is the profile.
					this.data = new UserInfoModel(jsonArray.getJSONObject(0));
					updateInfo();
					findViewById(R.id.ui_content).setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取失败，请重试");
				}
			}
		}
		if (requestType == RenvivoMessage.UPDATEUSERINFO) {
			if (resultCode == 0) {
				showToast("修改成功");
				// Here data is the response string; this.data is the edited model, whose name is
				// cached for other screens.
				mDataInitConfig.setUserName(this.data.getName());
				try {
					JSONArray ja = new JSONArray(data);
					JSONObject jo = ja.getJSONObject(0);
					// A non-empty avatarurl from the server replaces the model's URL and the
					// cached avatar. An absent or empty one leaves both as they were.
					if (jo.has("avatarurl")) {
						String avatarurl = jo.getString("avatarurl");
						if (!TextUtils.isEmpty(avatarurl)) {
							this.data.setAvatarurl(avatarurl);
							mDataInitConfig.setUserAvatar(this.data.getAvatarurl());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void updateInfo() {
		LoadBitmap.setBitmapEx(avatar, data.getAvatarurl(), 100, 100, R.mipmap.default_avatar);
		siname.setText(data.getName());
		// Sex is stored as a code: "1" shows 女 and any other value shows 男.
		sisex.setText("1".equals(data.getSex()) ? "女" : "男");
		sibirthday.setText(data.getBirth());
	}
	
	@Override
	public void onClick(View v) {
		if (v == siavatarlayout) {
			selectImageUtils.showSelectImageDialog();
		}
		if (v == sinamelayout) {
			// The chosen name comes back through onActivityResult under
			// ChangeNameActivity.CHANGENAMERESULT.
			ChangeNameActivity.launch(this, "");
		}
		if (v == sisexlayout) {
			BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this);
			bottomMenuDialog.addMenu(new MenuModel(1, "男"));
			bottomMenuDialog.addMenu(new MenuModel(2, "女"));
			bottomMenuDialog.setMenuClickListener(new BottomMenuDialog.MenuClickListener() {
				@Override
				public void onClick(MenuModel menu, View view, int position) {
					sisex.setText(menu.text);
					// Menu ids map to the stored codes in reverse: id 1 (男) stores "2" and id 2
					// (女) stores "1", matching the rule in updateInfo.
					data.setSex(menu.id == 1 ? "2" : "1");
				}
			});
			bottomMenuDialog.show();
		}
		if (v == sibirthdaylayout) {
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// monthOfYear arrives zero-based from DatePicker and is passed to
					// DateUtil.formatTime as is.
					String birthday = DateUtil.formatTime(year, monthOfYear, dayOfMonth);
					sibirthday.setText(birthday);
					data.setBirth(birthday);
				}
			};
			DatePickerDialog mDateDialog = new CoachDateDialog(this, callBack);
			mDateDialog.setTitle("请选择出生日期");
			mDateDialog.show();
		}
		if (v == sipasslayout) {
			ChangePassActivity.launch(this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Intent parameter shadows the model field, hence this.data below. Any request code
		// other than the name change goes to selectImageUtils for image picking.
		if (requestCode == ChangeNameActivity.CHANGENAMERESULT) {
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				siname.setText(name);
				this.data.setName(name);
			}
		} else {
			selectImageUtils.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onRightTitleClick(View v) {
		// Nothing happens until the profile has loaded.
		if (data != null) {
			// An incomplete profile is refused with a toast. With no new avatar the model is sent
			// directly; otherwise the upload runs first and the save follows in
			// uploadSuccessCallback.
			if (data.isComplete()) {
				if (TextUtils.isEmpty(avatarPath)) {
					pushEvent(new UpdateUserInfoController(), RenvivoMessage.UPDATEUSERINFO, data);
				} else {
					uploadQiNiu();
				}
			} else {
				showToast("请填写完整的资料后在提交");
			}
		}
	}
	
	/**
	 * 上传图片
	 */
	private void uploadQiNiu() {
		showWaitDialog(null, true);
		// Only the one picked file is uploaded; the result arrives in uploadSuccessCallback.
		List<Object> images = new ArrayList<Object>();
		images.add(avatarPath);
		UploadImage upImg = new UploadImage(RenvivoAppction.getDataInitConfig(), this);
		upImg.executeRun(images, false);
	}
	
	@Override
	public void uploadSuccessCallback(List<String> urlList) {
		hideDialog();
		// Only the first returned URL is used. A null or empty list cancels the save with a retry
		// toast.
		if(urlList!=null && urlList.size()>0){
			data.setAvatarurl(urlList.get(0));
			pushEvent(new UpdateUserInfoController(), RenvivoMessage.UPDATEUSERINFO, data);
		} else {
			showToast("请重试");
		}
	}
	
	
	@Override
	public void processImage(String path) {
		// The image is only previewed here; the upload waits for the save button.
		avatarPath = path;
		LoadBitmap.setBitmapEx(avatar, path, 100, 100, R.mipmap.default_avatar);
	}
	
	/**
	 * Date picker that opens on dialogCalendar's date in the DateTimeDialogW style. The chosen
	 * date goes to the callBack the caller passes in.
	 */
	class CoachDateDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener {
		public CoachDateDialog(Context context, OnDateSetListener callBack) {
			super(context, R.style.DateTimeDialogW, callBack, dialogCalendar
					.get(Calendar.YEAR), dialogCalendar.get(Calendar.MONTH),
					dialogCalendar.get(Calendar.DAY_OF_MONTH));
		}

		/**
		 * This is the dialog's own listener method, not the callBack given to the constructor, and
		 * it does nothing.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

		}

		/**
		 * It leaves out the super call, so the base dialog's onStop handling does not run.
		 */
		@Override
		protected void onStop() {
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
