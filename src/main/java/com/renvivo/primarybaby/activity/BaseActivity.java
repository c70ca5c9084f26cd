/*
 * Base activity that gives subclasses a configurable title bar, soft-keyboard helpers, a counted
 * loading spinner and controller requests whose replies come back through a handler. onCreate
 * builds a RenvivoHandler with this activity as its callback and lets the subclass fill an
 * ActivityAttribute; setContentView then uses those attributes to configure the title bar. The
 * pushEvent methods initialize a controller with the shared config and handler, send the request,
 * and may count a spinner for that request type. callbackMessages later releases that spinner and
 * passes the result to onEventEnd, which subclasses override.
 */
package com.renvivo.primarybaby.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.StringUtil;

import java.util.HashMap;

/**
 * activity基类
 */
public class BaseActivity extends FragmentActivity implements RenvivoHandler.Callback {

	/**
	 * Starts true and is cleared only when the layout has no view with id title.
	 */
	private boolean isTitle = true;
	/**
	 * Stays null on layouts without a title bar, which is why setTitleText, getTitleText and
	 * addConterTitleView do nothing then.
	 */
	protected TitleHolder titleHolder = null;
	protected ActivityAttribute activityAttribute;

	private ProgressDialog progressDialogForBlock = null;
	/**
	 * Total of outstanding show calls across all request types; the spinner is hidden only when
	 * this drops to zero.
	 */
	private int showDialogCount = 0;
	/**
	 * Per request type count of spinners shown by showProgress, so a reply releases the shared
	 * spinner only if its type showed one; e.g. two pushEvent calls with type 5 leave 5 mapped to
	 * 2.
	 */
	private HashMap<Integer, Integer> mapCodeToDialogCount = new HashMap<Integer, Integer>();

	protected RenvivoHandler mBasehandler;
	/**
	 * Read from the application when the activity is created and handed to every controller in the
	 * push methods.
	 */
	protected DataInitConfig mDataInitConfig = RenvivoAppction.getDataInitConfig();
	/**
	 * Non-blocking spinner overlay; it is inflated once and afterwards only toggled between
	 * VISIBLE and GONE.
	 */
	private View viewXProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replies to requests sent with this handler arrive in callbackMessages, because this
		// activity is passed as the callback.
		mBasehandler = new RenvivoHandler(this, this);
		activityAttribute = new ActivityAttribute();
		// Runs before the subclass calls setContentView, so the attributes set here are in place
		// when initTitle reads them.
		initActivityAttribute(activityAttribute);
		isImmerseMode();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Title setup must follow inflation because it searches the new layout for the title view.
		initTitle();
	}

	private void initTitle() {
		View title = findViewById(R.id.title);
		if (title == null) {
			isTitle = false;
		} else {
			initTitleView(title);
			if (isTitle) {
				// A nonzero string resource id wins over titleContentText; with the id left at 0
				// the plain string is shown.
				if (activityAttribute.titleContentTextId != 0) {
					titleHolder.mCenterText.setText(activityAttribute.titleContentTextId);
				} else {
					titleHolder.mCenterText.setText(activityAttribute.titleContentText);
				}
				// On each side a text resource id beats literal text, empty text hides the
				// TextView, and an image id of 0 hides the ImageView; with the defaults the left
				// side shows only the back image and the right container is hidden.
				if (activityAttribute.isTitleLeftButton) {
					if (activityAttribute.titleLeftTextId != 0) {
						titleHolder.mLeftText.setVisibility(View.VISIBLE);
						titleHolder.mLeftText.setText(activityAttribute.titleLeftTextId);
					} else if (!TextUtils.isEmpty(activityAttribute.titleLeftText)) {
						titleHolder.mLeftText.setVisibility(View.VISIBLE);
						titleHolder.mLeftText.setText(activityAttribute.titleLeftText);
					} else {
						titleHolder.mLeftText.setVisibility(View.GONE);
					}

					if (activityAttribute.titleLeftImgId != 0) {
						titleHolder.mLeftImage.setVisibility(View.VISIBLE);
						titleHolder.mLeftImage.setImageResource(activityAttribute.titleLeftImgId);
					} else {
						titleHolder.mLeftImage.setVisibility(View.GONE);
					}
				} else {
					// Hiding the whole container also stops its click hook from firing.
					titleHolder.mLeftLinear.setVisibility(View.GONE);
				}
				if (activityAttribute.isTitleRightButton) {
					if (activityAttribute.titleRightTextId != 0) {
						titleHolder.mRightText.setVisibility(View.VISIBLE);
						titleHolder.mRightText.setText(activityAttribute.titleRightTextId);
					} else if (!TextUtils.isEmpty(activityAttribute.titleRightText)) {
						titleHolder.mRightText.setVisibility(View.VISIBLE);
						titleHolder.mRightText.setText(activityAttribute.titleRightText);
					} else {
						titleHolder.mRightText.setVisibility(View.GONE);
					}

					if (activityAttribute.titleRightImgId != 0) {
						titleHolder.mRightImage.setVisibility(View.VISIBLE);
						titleHolder.mRightImage.setImageResource(activityAttribute.titleRightImgId);
					} else {
						titleHolder.mRightImage.setVisibility(View.GONE);
					}
				} else {
					titleHolder.mRightLinear.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Expects the title view to contain the top_left, top_right and top_center containers and
	 * their text and image children; the shared click listener goes on the three containers.
	 */
	private void initTitleView(View mView) {
		titleHolder = new TitleHolder();
		titleHolder.mLeftLinear = (LinearLayout) mView.findViewById(R.id.top_left);
		titleHolder.mLeftText = (TextView) mView.findViewById(R.id.top_left_text);
		titleHolder.mLeftImage = (ImageView) mView.findViewById(R.id.top_left_image);
		titleHolder.mLeftLinear.setOnClickListener(titleOnClickListener);

		titleHolder.mRightLinear = (LinearLayout) mView.findViewById(R.id.top_right);
		titleHolder.mRightText = (TextView) mView.findViewById(R.id.top_right_text);
		titleHolder.mRightImage = (ImageView) mView.findViewById(R.id.top_right_image);
		titleHolder.mRightLinear.setOnClickListener(titleOnClickListener);

		titleHolder.mCenterLinear = (FrameLayout) mView.findViewById(R.id.top_center);
		titleHolder.mCenterText = (TextView) mView.findViewById(R.id.top_center_text);
		titleHolder.mCenterText.setVisibility(View.VISIBLE);
		titleHolder.mCenterLinear.setOnClickListener(titleOnClickListener);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	protected void setTitleText(String title) {
		if (titleHolder != null) {
			titleHolder.mCenterText.setText(title);
		}
	}

	/**
	 * 获取标题内容
	 * 
	 * @return
	 */
	protected String getTitleText() {
		// Returns an empty string when there is no title bar, so callers never get null.
		return titleHolder != null ? titleHolder.mCenterText.getText().toString() : "";
	}

	/**
	 * 在titlebar居中位置添加一个view，并隐藏标题文字
	 * 
	 * @param view
	 */
	protected void addConterTitleView(View view) {
		if (view != null && titleHolder != null) {
			// Wraps horizontally and fills the bar height, centered; the center text is hidden,
			// not removed, so setTitleText still changes it while it stays invisible.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			titleHolder.mCenterText.setVisibility(View.GONE);
			titleHolder.mCenterLinear.addView(view, layoutParams);
		}
	}

	/**
	 * initActivityAttribute
	 * 
	 * @param aa
	 */
	protected void initActivityAttribute(ActivityAttribute aa) {
	}

	/**
	 * One listener shared by the three title containers, dispatching on view id to the overridable
	 * hooks.
	 */
	private View.OnClickListener titleOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.top_left) {
				onLeftTitleClick(v);
			}
			if (v.getId() == R.id.top_right) {
				onRightTitleClick(v);
			}
			if (v.getId() == R.id.top_center) {
				onCenterTitleClick(v);
			}
		}
	};

	/**
	 * OnClickLeftTitle
	 * 
	 * @param v
	 */
	protected void onLeftTitleClick(View v) {
		// By default the left button acts like the back key; subclasses override this to change
		// it.
		onBackPressed();
	}

	/**
	 * OnClickRightTitle
	 * 
	 * @param v
	 */
	protected void onRightTitleClick(View v) {
	}

	/**
	 * OnClickCenterTitle
	 * 
	 * @param v
	 */
	protected void onCenterTitleClick(View v) {
	}

	/**
	 * 弹出软键盘
	 */
	public void showSoftInput(View v) {
		// Focus comes first so the input method targets this view.
		v.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			inputMgr.showSoftInput(v, 0);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(View view) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the view's window token, so any view in this window works, not only the focused
			// one.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Asks whether the input method is active for this view.
	 */
	public boolean isShowSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//是否弹出
		return imm.isActive(view);
	}

	/**
	 * 显示一个转圈圈的进度条
	 *
	 * @param isBlock
	 */
	public void showWaitDialog(String string, boolean isBlock) {
		// A message that StringUtil.stringIsNull rejects falls back to the loading string
		// resource; showProgress always passes null here.
		if (StringUtil.stringIsNull(string)) {
			string = getResources().getString(R.string.dialog_loading);
		}
		// Counted on every call, even when a spinner is already showing, so each call needs a
		// matching hideDialog.
		showDialogCount++;
		// While a blocking dialog is open, later calls only update it, including non-blocking
		// ones.
		if (progressDialogForBlock != null && progressDialogForBlock.isShowing()) {
			updateDialogMessage(string, progressDialogForBlock);
		} else {

			if (viewXProgressDialog != null && !isBlock) {
				viewXProgressDialog.setVisibility(View.VISIBLE);
				updateDialogMessage(string, viewXProgressDialog);
			} else {
				// A blocking request hides a visible overlay before using the modal dialog, so
				// only one spinner shows at a time.
				if (isBlock) {
					if (viewXProgressDialog != null && viewXProgressDialog.getVisibility() == View.VISIBLE) {
						viewXProgressDialog.setVisibility(View.GONE);
					}
					// An existing dialog is reused; when the activity is finishing, showDialogView
					// creates none and the field stays null.
					if (progressDialogForBlock == null) {
						showDialogView();
					}
					updateDialogMessage(string, progressDialogForBlock);
				} else {
					if (viewXProgressDialog == null) {
						showXDialogView();
					}
					updateDialogMessage(string, viewXProgressDialog);
				}

			}
		}
	}

	/**
	 * 显示一个转圈圈的进度条《 Block》
	 */
	private void showDialogView() {
		// No dialog is built for a window that is going away.
		if (!isFinishing()) {
			progressDialogForBlock = new ProgressDialog(this, R.style.AlertDialog);
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
			// Not cancelable, so the back key cannot close it; only hideDialog or onDestroy
			// dismisses it.
			progressDialogForBlock.setCancelable(false);
			progressDialogForBlock.show();
			// Called after show() so the inflated loading layout replaces the content the progress
			// dialog builds when shown.
			progressDialogForBlock.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			progressDialogForBlock.getWindow().getAttributes().gravity = Gravity.CENTER;
		}
	}

	/**
	 * 显示一个转圈圈的进度条《 Not Block》
	 */
	private void showXDialogView() {
		viewXProgressDialog = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		// Added over the existing content as a centered view rather than in a separate modal
		// window.
		addContentView(viewXProgressDialog, lp);
	}

	/**
	 * 隐藏进度条
	 */
	public void hideDialog() {
		// Each hide lowers the count by one; e.g. after two shows the first hide leaves 1 and
		// nothing changes, the second reaches 0 and hides both spinners. Clamping at zero stops
		// extra hides from pushing it negative.
		showDialogCount--;
		if (showDialogCount <= 0) {
			showDialogCount = 0;
			if (progressDialogForBlock != null) {
				progressDialogForBlock.dismiss();
				// Nulled so the next blocking show builds a fresh dialog; the overlay view is kept
				// and only hidden.
				progressDialogForBlock = null;
			}
			if (viewXProgressDialog != null) {
				viewXProgressDialog.setVisibility(View.GONE);
			}
		}
	}

	private void updateDialogMessage(String s, Object dialog) {
		if (dialog != null && dialog instanceof Dialog) {
		}
	}

	private void isImmerseMode() {
	}

	/**
	 * Records one more outstanding spinner for this type: no entry becomes 1, an entry of 1
	 * becomes 2. showWaitDialog then raises the shared count too.
	 */
	protected void showProgress(int requestType, boolean isBlock) {
		Integer count = mapCodeToDialogCount.get(requestType);
		if (count != null) {
			count++;
		} else {
			count = 1;
		}

		mapCodeToDialogCount.put(requestType, count);
		showWaitDialog(null, isBlock);
	}

	/**
	 * Reverses one showProgress for this type, removing the entry when it reaches zero, and lowers
	 * the shared spinner count by one.
	 */
	protected void hideProgress(int requestType) {
		Integer count = mapCodeToDialogCount.get(requestType);
		// A type with no recorded count showed no spinner, so it leaves the shared count alone.
		if (count != null) {
			count--;
			if (count <= 0) {
				mapCodeToDialogCount.remove(requestType);
			} else {
				mapCodeToDialogCount.put(requestType, count);
			}
			hideDialog();
		}
	}

	/**
	 * pushEventNoDialog 执行但不显示对话框
	 * 
	 * @param mController
	 * @param params
	 * @param requestType
	 */
	protected void pushEventNoDialog(BaseController mController, HashMap<String, Object> params, int requestType) {
		// The controller gets the shared config and this activity's handler, so its reply reaches
		// callbackMessages; no spinner is counted, so that reply's hideProgress finds no entry and
		// changes nothing.
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	/**
	 * pushEventNoDialog 执行但不显示对话框
	 * 
	 * @param mController
	 * @param requestType
	 * @param params
	 */
	protected void pushEventNoDialog(BaseController mController, int requestType, Object... params) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	/**
	 * pushEvent 执行并带有对话框提示
	 * 
	 * @param mController
	 * @param params
	 * @param requestType
	 */
	protected void pushEvent(BaseController mController, HashMap<String, Object> params, int requestType) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
		// Counts a non-blocking spinner under requestType; the reply whose msg.what equals
		// requestType takes it down.
		showProgress(requestType, false);
	}

	/**
	 * pushEvent 执行并带有对话框提示
	 * 
	 * @param mController
	 * @param requestType
	 * @param params
	 */
	protected void pushEvent(BaseController mController, int requestType, Object... params) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
		showProgress(requestType, false);
	}

	/**
	 * pushEventBlock 执行并带有阻塞式对话框提示
	 * 
	 * @param mController
	 * @param params
	 * @param requestType
	 */
	protected void pushEventBlock(BaseController mController, HashMap<String, Object> params, int requestType) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
		// Same as pushEvent but the spinner is the modal, non-cancelable dialog.
		showProgress(requestType, true);
	}

	/**
	 * pushEventBlock 执行并带有阻塞式对话框提示
	 * 
	 * @param mController
	 * @param requestType
	 * @param params
	 */
	protected void pushEventBlock(BaseController mController, int requestType, Object... params) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
		showProgress(requestType, true);
	}

	/**
	 * Same steps as the varargs pushEventNoDialog; no spinner is counted.
	 */
	protected void pushEventBlockNoDialog(BaseController mController, int requestType, Object... params) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	/**
	 * Replaces the handler passed to controllers by later push calls.
	 */
	public void setmBasehandler(RenvivoHandler mBasehandler) {
		this.mBasehandler = mBasehandler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBasehandler = null;
		// Dismisses a still-open blocking dialog so it does not outlive the activity's window; the
		// counts are not reset.
		if (progressDialogForBlock != null) {
			progressDialogForBlock.dismiss();
			progressDialogForBlock = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	protected void onEventEnd(int requestType, int resultCode, String data) {
	}

	@Override
	public boolean callbackMessages(Message msg) {
		// Every reply first releases its type's spinner, then what, arg1 and obj are passed on as
		// request type, result code and data.
		hideProgress(msg.what);
		int requestType = msg.what;
		final int resultCode = msg.arg1;
		// Concatenation turns a null obj into the text "null", so onEventEnd always receives a
		// non-null string.
		final String data = msg.obj + "";

		onEventEnd(requestType, resultCode, data);

		return false;
	}

	/**
	 * Title bar views found by initTitleView; fields are package-private, so only this package
	 * reaches them directly.
	 */
	public class TitleHolder {
		LinearLayout mLeftLinear;
		TextView mLeftText;
		ImageView mLeftImage;

		LinearLayout mRightLinear;
		TextView mRightText;
		ImageView mRightImage;

		FrameLayout mCenterLinear;
		TextView mCenterText;
	}

	/**
	 * activity 属性
	 */
	public class ActivityAttribute {
		public boolean FLAG_TRANSLUCENT_STATUS = true;
		public boolean FLAG_TRANSLUCENT_NAVIGATION = false;

		/**
		 * Defaults a subclass keeps unless it changes them in initActivityAttribute: left button
		 * with the back image, no right button.
		 */
		public boolean isTitleLeftButton = true;
		public boolean isTitleRightButton = false;
		/**
		 * A resource id of 0 means the matching String field is used instead.
		 */
		public int titleLeftTextId = 0;
		public int titleRightTextId = 0;
		public int titleContentTextId = 0;

		public String titleLeftText = "";
		public String titleRightText = "";
		public String titleContentText = "";

		public int titleLeftImgId = R.drawable.fragment_top_back_unselect;
		public int titleRightImgId = 0;
	}

}
