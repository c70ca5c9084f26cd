/*
 * Hosts the main screen: four fragments created once in onCreate are swapped into the center area
 * by the bottom bar through CallBackTag and chooseFragment. Two controllers share mBasehandler,
 * and their replies come back to callbackMessages, which routes successful results by msg.what,
 * either storing the class list in the shared DataInitConfig or passing link data to the links
 * controller. The news fragment reports badge counts through backBadege, and a second back press
 * within two seconds closes the activity.
 */
package com.renvivo.primarybaby;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.renvivo.primarybaby.controller.GetAllClassController;
import com.renvivo.primarybaby.controller.GetLinksController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.fragments.BaseFragment;
import com.renvivo.primarybaby.fragments.ContactsFragment;
import com.renvivo.primarybaby.fragments.LocationFragment;
import com.renvivo.primarybaby.fragments.MyFragment;
import com.renvivo.primarybaby.fragments.NewsFragment;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.storage.LoginStorage;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.FragmentUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.BottomView;

import java.io.ByteArrayOutputStream;

/**
 * 主页，底部导航切换页面
 */
public class FrameActivity extends FragmentActivity implements
		NewsFragment.BadgeVariety, View.OnClickListener, RenvivoHandler.Callback, BottomView.BottomTagCall {

	private NewsFragment mNewsFragment;
	private ContactsFragment mContactsFragment;
	private LocationFragment mLocationFragment;
	private MyFragment mOwnFragment;
	private BaseFragment mCurrentFragemt;
	private GetAllClassController mBaseController;
	/**
	 * Shared by both controllers, so every network reply for this screen lands in
	 * callbackMessages.
	 */
	protected RenvivoHandler mBasehandler = new RenvivoHandler(this, this);

	private DataInitConfig mConfig;
	// view
	private BottomView mBottomView;
	private Thread_DownloadImage thread_DownloadImage = null;

	private GetLinksController getLinksController;

	private ProgressDialog progressDialogForBlock;

	public static boolean isLogin = true;

	private LoginStorage mLoginStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfig = DataInitConfig.getInstance();
		setContentView(R.layout.frame_activity);
		mNewsFragment = new NewsFragment();
		mNewsFragment.setBadgeVariety(this);
		mContactsFragment = new ContactsFragment();
		mLocationFragment = new LocationFragment();
		mOwnFragment = MyFragment.newInstance();

		mBaseController = new GetAllClassController();
		mBaseController.init(mConfig, mBasehandler);
		// Class data is requested before the first fragment is shown, and only non-parent logins
		// send the request.
		requestClassData();
		initView();

		// Starts on the news tab, the same one that tag 1 selects from the bottom bar.
		chooseFragment(1);
		getLinksController = new GetLinksController();
		getLinksController.init(mConfig, mBasehandler);
		getLinksController.contentRequest(RenvivoMessage.GETLINKS);
	}

	private void initView() {
		mBottomView = (BottomView) findViewById(R.id.bottom);
		mBottomView.setBottomTagCall(this);
	}

	/**
	 * Fetches an image scaled to 200 by 200 in the background and caches it as Base64 PNG text,
	 * together with its source URL, in the Bitpic preferences.
	 */
	class Thread_DownloadImage extends AsyncTask<String, Void, String> {
		private String murl = "";

		public Thread_DownloadImage(String url) {
			murl = url;
		}

		@Override
		protected String doInBackground(String... params) {
			Bitmap bitmap;

			bitmap = LoadBitmap.getFinalBitmap(FrameActivity.this)
					.getOrDownloadBitmap(murl, 200, 200);

			// A failed download returns null and leaves the stored picture unchanged, while
			// success returns an empty string.
			if (bitmap == null) {
				return null;
			} else {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
				String mString = new String(Base64.encode(os.toByteArray(),
						Base64.DEFAULT));
				// 存储到手机中
				if (mString != null) {
					SharedPreferences pf = getSharedPreferences("Bitpic",
							MODE_PRIVATE);
					pf.edit().putString("pic", mString).putString("pic_url", murl)
							.commit();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void CallBackTag(int tag) {
		chooseFragment(tag);
	}

	private void chooseFragment(int id) {
		// Tags other than 1 to 3 fall back to the news fragment.
		BaseFragment fragment = mNewsFragment;
		switch (id) {
		case 1:
			fragment = mNewsFragment;
			break;

		case 2:
			// Tab 2 depends on the login type: parents get the location page, others the contacts
			// page.
			if (mConfig.isParentLogin()) {
				fragment = mLocationFragment;
			} else {
				fragment = mContactsFragment;
			}
			break;
		case 3:
			fragment = mOwnFragment;
			break;
		}
		mCurrentFragemt = fragment;
		FragmentUtil.addCenter(this, fragment);
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity.getApplicationContext(),
				FrameActivity.class);
		activity.startActivity(intent);
		// The calling activity is finished unless it is this activity itself, so the main screen
		// replaces the caller in the back stack.
		if (!(activity instanceof FrameActivity)) {
			activity.finish();
		}
	}
 
	public static void launch(Context activity) {
		Intent intent = new Intent(activity.getApplicationContext(),
				FrameActivity.class);
		// NEW_TASK allows starting from a non-activity context, yet the context is cast to
		// Activity below, so callers must still pass an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		Activity a = (Activity) activity;
		if (!(a instanceof FrameActivity)) {
			a.finish();
		}
	}

	protected void onResume() {
		super.onResume();
	}


	@Override
	public boolean callbackMessages(Message msg) {
		int requestType = msg.what;
		int state = msg.arg1;
		String result = msg.obj.toString();
		String loglog;
		// Only replies with state 0 are handled; any other state, and any unknown request type, is
		// ignored.
		if (state == 0) {
			switch (requestType) {

			case RenvivoMessage.GETLINKS:
				loglog = "" + msg.obj;
				getLinksController.resolve(loglog);
				break;
			case RenvivoMessage.MSG_GETCLASSES:
				mConfig.getTeacherData().setClasss(ClassModel.parserListModel(result));
				break;
			}

		}
		return false;
	}

	private void requestClassData() {
		if (!mConfig.isParentLogin()) {
			mBaseController.contentRequest(RenvivoMessage.MSG_GETCLASSES);
		}
	}



	/**
	 * Static and starting at -2000 so the first back press always counts as a first tap, since now
	 * minus -2000 exceeds 2000.
	 */
	private static long mExetClin = -2000L;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at time t stores t and shows the toast; a second press at t+1500 is
			// within 2000 ms and finishes, while one at t+2500 restarts the window instead.
			if ((System.currentTimeMillis() - mExetClin) > 2000) {
				mExetClin = System.currentTimeMillis();
				Toast.makeText(this, "再按一次将退出程序！", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void backBadege(int badege) {
		// Skips the badge update if the bottom view has not been bound yet.
		if (mBottomView != null) {
			mBottomView.setBadege(badege);
		}
	}
}
