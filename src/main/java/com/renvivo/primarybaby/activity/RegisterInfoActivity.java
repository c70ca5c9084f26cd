/*
 * Runs the second registration step: it takes the phone and password from the launching intent,
 * lets the user pick a class by scanning a QR code, and builds a list of children through
 * RegisterStudentActivity. The results from both screens come back through onActivityResult. When
 * the user registers, any children with avatars get their images uploaded first; the returned URLs
 * are matched back onto those children, and then the registration request is sent. The
 * typevalidation field in the server reply decides which dialog is shown.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.adpater.RegisterInfoAdapter;
import com.renvivo.primarybaby.controller.RegisterController;
import com.renvivo.primarybaby.data.RegisterStudentModel;
import com.renvivo.primarybaby.fragments.MyFragment;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.http.UploadImage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.HorizontalListView;
import com.renvivo.primarybaby.view.InformationDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * *====================================================
 * 类名 信息填写
 */
public class RegisterInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, UploadImage.UploadCallback {

	private String phone;
	private String pass;
	/**
	 * Stays null until a QR scan returns a result. onItemClick refuses to open the child editor
	 * until both the school and class ids are set.
	 */
	private String schoolId = null;
	private String classId = null;
	private String className = null;

	TextView rinfoclassname;
	RelativeLayout rinfoaddclass;
	RelativeLayout rinfostudying;
	HorizontalListView rinfostudentlist;
	RelativeLayout rinfostudentlistlayout;
	Button rinforegister;

	RegisterInfoAdapter adapter;
	/**
	 * A static flag shared across instances. When it is set at the time a registration succeeds,
	 * it is cleared and MyFragment.isRefreshChild is raised.
	 */
	public static boolean isNoticeMy = false;

	public static void launch(Context context, String phone, String pass) {
		Intent intent = new Intent(context, RegisterInfoActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("pass", pass);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);
		phone = getIntent().getStringExtra("phone");
		pass = getIntent().getStringExtra("pass");
		initView();
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "添加";
	}

	private void initView() {
		rinfoclassname = (TextView) findViewById(R.id.rinfo_classname);
		rinfoaddclass = (RelativeLayout) findViewById(R.id.rinfo_add_class);
		rinfostudying = (RelativeLayout) findViewById(R.id.rinfo_studying);
		rinfostudentlist = (HorizontalListView) findViewById(R.id.rinfo_student_list);
		rinfostudentlistlayout = (RelativeLayout) findViewById(R.id.rinfo_student_list_layout);
		rinforegister = (Button) findViewById(R.id.rinfo_register);
		adapter = new RegisterInfoAdapter();
		rinfostudentlist.setAdapter(adapter);
		rinfoaddclass.setOnClickListener(this);
		rinfostudying.setOnClickListener(this);
		rinforegister.setOnClickListener(this);
		rinfostudentlist.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rinfo_add_class:
			QRCoderScanningActivity.launch(this);
			break;
		case R.id.rinfo_studying:
			if (rinfostudentlistlayout.getVisibility() == View.VISIBLE) {
				rinfostudentlistlayout.setVisibility(View.GONE);
			} else {
				rinfostudentlistlayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rinfo_register:
			List<RegisterStudentModel> items = adapter.getAllItem();
			if (items.size() > 0) {
				// Collects only the non-empty avatar values, in list order; for example, children
				// A (avatar), B (none) and C (avatar) give two entries, A's then C's.
				ArrayList<Object> pics = new ArrayList<Object>();
				for (int i = 0; i < items.size(); i++) {
					String item = items.get(i).getAvatar();
					if (!TextUtils.isEmpty(item)) {
						pics.add(item);
					}
				}
				// With no avatars, the upload is skipped and the request is sent straight away.
				if(pics.size()>0){
					uploadQiNiu(pics);
				}else{
					register();
				}
			} else {
				showToast("请先添加孩子");
			}
			break;
		default:
			break;
		}
	}
	
	private void uploadQiNiu(List<Object> images) {
		// The wait dialog stays up until uploadSuccessCallback hides it.
		showWaitDialog(null, true);
		UploadImage upImg = new UploadImage(RenvivoAppction.getDataInitConfig(), this);
		upImg.executeRun(images, false);
	}

	@Override
	public void uploadSuccessCallback(List<String> urlList) {
		hideDialog();
		List<RegisterStudentModel> allItem = adapter.getAllItem();
		int k = 0;
		if (urlList != null && urlList.size() > 0) {
			for (int i = 0; i < allItem.size(); i++) {
				String avatar = allItem.get(i).getAvatar();
				if (!TextUtils.isEmpty(avatar)) {
					// Guards against a URL list shorter than the number of avatars; children past
					// the end keep no URL.
					if(k < urlList.size()){
						allItem.get(i).setImgUrl(urlList.get(k));
						k++;
					}
				}
			}
			register();
		} 
	}

	private void register() {
		// Reads the adapter's list at call time, so it includes any URLs just set by
		// uploadSuccessCallback.
		List<RegisterStudentModel> babies = adapter.getAllItem();
		HashMap<String, Object> registerInfo = new HashMap<String, Object>();
		registerInfo.put("schoolid", schoolId);
		registerInfo.put("classid", classId);
		registerInfo.put("phone", phone);
		registerInfo.put("password", pass);
		registerInfo.put("babies", babies);
		pushEvent(new RegisterController(), RenvivoMessage.PARENTREGISTER, registerInfo);
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, final String data) {
		if (RenvivoMessage.PARENTREGISTER == requestType) {
			if (resultCode == 0) {
				try {
					// Appending an empty string turns a null data value into the text "null",
					// which JSONArray rejects with a JSONException that is caught below.
					JSONArray jsonArray = new JSONArray(data + "");
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					// 0 means the request awaits the class admin's approval and 1 means the user
					// has joined; both show a one-button dialog that closes this screen. 2 means
					// joining is not allowed and shows an information dialog without finishing.
					// Any other value shows nothing.
					int typevalidation = jsonObject.getInt("typevalidation");
					if (typevalidation == 0) {
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.hideLeftButton();
						dialog.setText("您的加入请求已通知班级管理员，验证通过后将以短信的方式告知您");
						dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
							@Override
							public void submit() {
								finish();
							}
						});
						dialog.show();
					} else if (typevalidation == 1) {
						ConfirmDialog dialog = new ConfirmDialog(this);
						dialog.hideLeftButton();
						dialog.setText("您已经成功加入班级，可以使用注册信息登录");
						dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
							@Override
							public void submit() {
								finish();
							}
						});
						dialog.show();
					} else if (typevalidation == 2) {
						InformationDialog dialog = new InformationDialog(this);
						dialog.setText("管理员设置了不允许加入该班级哦");
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the flag is handled even when parsing the reply
				// failed.
				if (isNoticeMy) {
					isNoticeMy = false;
					MyFragment.isRefreshChild = true;
				}
			} else {
				showToast("注册失败。请重试");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(classId)) {
			showToast("请先添加班级");
		} else {
			// The last position launches the editor without a record; any other position passes
			// the existing record and its index.
			if (position == adapter.getCount() - 1) {
				RegisterStudentActivity.launch(this, phone, schoolId, classId);
			} else {
				RegisterStudentModel item = (RegisterStudentModel) adapter
						.getItem(position);
				RegisterStudentActivity.launch(this, phone, schoolId, classId,
						item, position);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QRCoderScanningActivity.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// Assumes a RESULT_OK reply always carries data with these extras.
				schoolId = data.getStringExtra("schoolId");
				classId = data.getStringExtra("classId");
				className = data.getStringExtra("className");
				rinfoclassname.setText(className);
			}
		} else if (requestCode == RegisterStudentActivity.REGISTERSTUDENTRESULT) {
			if (resultCode == RESULT_OK) {
				RegisterStudentModel record = data.getParcelableExtra("data");
				List<RegisterStudentModel> allItem = adapter.getAllItem();
				// The default of -1 means no index-based removal. A non-negative needDelete index
				// removes that entry first, then any entry equal to the returned record (by
				// RegisterStudentModel's equals) is removed, and the record is appended. As a
				// result, an edited child ends up at the end of the list.
				int deletPosition = data.getIntExtra("needDelete", -1);
				if (deletPosition >= 0)
					allItem.remove(deletPosition);
				if (allItem.size() > 0 && allItem.contains(record)) {
					allItem.remove(record);
				}
				adapter.addItem(record);
			}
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
