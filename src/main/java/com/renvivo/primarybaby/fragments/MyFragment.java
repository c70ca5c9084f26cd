/*
 * Profile page that shows the user's name, school and avatar, and opens other screens when a row
 * is tapped. Teachers see a class row in place of the child, invite and card rows. On resume it
 * can refetch the student list into the login data, which the child row later reads. A card number
 * returned by the card screen is sent as a bind request, and the reply is reported through show.
 */
package com.renvivo.primarybaby.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ChangeStudentCardActivity;
import com.renvivo.primarybaby.activity.ClassListActivity;
import com.renvivo.primarybaby.activity.InviteFamilyListActivity;
import com.renvivo.primarybaby.activity.MyChildActivity;
import com.renvivo.primarybaby.activity.SettingActivity;
import com.renvivo.primarybaby.activity.StudentInfoActivity;
import com.renvivo.primarybaby.activity.UserInfoActivity;
import com.renvivo.primarybaby.controller.BindCardIdController;
import com.renvivo.primarybaby.controller.GetAllStudentsController;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	public static MyFragment newInstance() {
		return new MyFragment();
	}

	/**
	 * 个人头像
	 */
	CircleImageView myavatar;

	TextView myname;
	TextView myschoolname;
	private TextView mycardidtext;

	RelativeLayout myclass, myinvite, mysetting, mychild;
	private RelativeLayout mycardid;

	/**
	 * Public static one-shot flag: when true, the next onResume clears it and refetches all
	 * students through pushEventNoDialog.
	 */
	public static boolean isRefreshChild = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_my, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		myavatar = (CircleImageView) view.findViewById(R.id.my_avatar);
		myname = (TextView) view.findViewById(R.id.my_name);
		myschoolname = (TextView) view.findViewById(R.id.my_schoolname);
		mycardidtext = (TextView) view.findViewById(R.id.my_cardid_text);
		mychild = (RelativeLayout) view.findViewById(R.id.my_child);
		myclass = (RelativeLayout) view.findViewById(R.id.my_class);
		myinvite = (RelativeLayout) view.findViewById(R.id.my_invite);
		mysetting = (RelativeLayout) view.findViewById(R.id.my_setting);
		mycardid = (RelativeLayout) view.findViewById(R.id.my_cardid);
		myavatar.setIsStroke(true);
		myavatar.setStrokeWidth(1);
		// White 1-pixel ring around the round avatar.
		myavatar.setsetStrokeColor("#FFFFFF");

		// Only the teacher type changes visibility; any other user type keeps the layout's
		// defaults.
		if (mConfig.getUserType() == DataInitConfig.UserType.utTeacher) {
			myclass.setVisibility(View.VISIBLE);
			mychild.setVisibility(View.GONE);
			myinvite.setVisibility(View.GONE);
			mycardid.setVisibility(View.GONE);
		}

		// 监听
		myavatar.setOnClickListener(this);
		mychild.setOnClickListener(this);
		myclass.setOnClickListener(this);
		myinvite.setOnClickListener(this);
		mysetting.setOnClickListener(this);
		mycardid.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(getActivity());
		if (isRefreshChild) {
			isRefreshChild = false;
			this.pushEventNoDialog(new GetAllStudentsController(), RenvivoMessage.GETALLSTUDENTS);
		}

		// Runs on every resume, so changes made on other screens show when the user returns.
		updateInfo();

	}

	private void updateInfo() {
		myname.setText(mConfig.getUserName());
		myschoolname.setText(mConfig.getShoolName());
		LoadBitmap.setBitmapEx(myavatar, mConfig.getUserAvatar(), 150, 150, R.mipmap.default_avatar);
		// The card id text is always reset to empty here.
		mycardidtext.setText("");
	}

	@Override
	public boolean callbackMessages(Message msg) {
		// Superclass handling runs first; this method then always returns false, whatever it
		// handled.
		super.callbackMessages(msg);

		int requestType = msg.what;
		int resultCode = msg.arg1;
		// String concatenation turns a null obj into the text "null", which fails JSON parsing and
		// is only logged.
		String data = msg.obj + "";

		if (requestType == RenvivoMessage.GETALLSTUDENTS) {
			if (resultCode == 0) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					ArrayList<StudentModel> list = new ArrayList<StudentModel>();
					// Each array element becomes one StudentModel, in order; a bad element aborts
					// the whole parse and the stored list stays unchanged.
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentModel model = StudentModel.parserModel(jsonArray.getJSONObject(i));
						list.add(model);
					}

					LoginBackModel loginData = mConfig.getLoginData();
					if (loginData != null) {
						// Replaces the cached students only when login data exists; otherwise the
						// parsed list is dropped.
						loginData.setStudents(list);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (requestType == RenvivoMessage.BINDSTUDENTCARD) {
			if (resultCode == 0) {
				try {
					JSONArray array = new JSONArray(data);
					// Only the first element's "code" is read: 0 means bound, and any other value
					// is reported as the number already being bound.
					int code = array.getJSONObject(0).getInt("code");
					if (code == 0) {
						show("绑定成功");
					} else {
						show("绑定失败，号码已被绑定");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == myavatar) {
			UserInfoActivity.launch(getActivity());
		}
		if (view == mychild) {
			LoginBackModel loginData = mConfig.getLoginData();
			if (loginData != null && loginData.getStudents() != null) {
				ArrayList<StudentModel> students = loginData.getStudents();

				// Two or more students open the list screen, exactly one opens its detail
				// directly, and an empty list does nothing.
				if (students.size() > 1) {
					MyChildActivity.launch(getActivity());
				} else if (students.size() > 0) {
					StudentInfoActivity.launch(getActivity(), students.get(0).getStudentid(), true);
				}

			}

		}
		if (view == myclass) {
			ClassListActivity.launch(getActivity());
		}
		if (view == myinvite) {
			InviteFamilyListActivity.launch(getActivity());
		}
		if (view == mysetting) {
			SettingActivity.launch(getActivity());
		}

		if (view == mycardid) {
			// Launched with this fragment, so the result comes back to onActivityResult below.
			ChangeStudentCardActivity.launch(this);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ChangeStudentCardActivity.CHANGESTUDENTCARDRESULT) {
			if (resultCode == Activity.RESULT_OK) {

				// With RESULT_OK the returned intent carries the card number under "card"; an
				// empty value sends nothing.
				String card = data.getStringExtra("card");

				if (!TextUtils.isEmpty(card)) {
					// The card string is the controller's single argument; the reply is handled
					// under BINDSTUDENTCARD in callbackMessages.
					pushEvent(new BindCardIdController(), RenvivoMessage.BINDSTUDENTCARD, new Object[] { card });
				}

			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}
}
