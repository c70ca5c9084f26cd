/*
 * Base fragment that sends requests through a BaseController and counts outstanding requests to
 * decide when the loading indicator shows and hides. A pushEvent or pushEventB call adds one to a
 * per-request-type counter and to a global counter, then starts the request. The reply comes back
 * through mBasehandler to callbackMessages, which takes one off both using msg.what as the request
 * type. The indicator is dismissed only when the global counter reaches zero. It also holds screen
 * density for dp conversion and the input method manager for hiding the keyboard.
 */
package com.renvivo.primarybaby.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 基类fragment
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment implements RenvivoHandler.Callback
{

	protected FragmentActivity mActivity;

	protected float mScreenDensity;

	/**
	 * Must stay declared above mBasehandler. Field initializers run in textual order, and
	 * mBasehandler's initializer calls mConfig.getContext().
	 */
	protected DataInitConfig mConfig = RenvivoAppction.getDataInitConfig();

    private ProgressDialog progressDialogForBlock;

    private View viewXProgressDialog;

    protected RenvivoHandler mBasehandler = new RenvivoHandler(mConfig.getContext(),this);

    private String fragmentName;

	/**
	 * Global count of pending waits across all request types. hideDialog dismisses the indicator
	 * only when it drops to zero.
	 */
	private int showDialogCount = 0;

	/**
	 * Pending waits per request type, keyed by requestType. It lets hideProgress ignore replies
	 * for types that never showed the indicator.
	 */
	private HashMap<Integer, Integer> mapCodeToDialogCount = new HashMap<>();

    private InputMethodManager mInputMethod;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is first set here, so show, showWaitDialog and inputMethodHide must not run
		// before onCreate.
		mActivity = getActivity();
		mScreenDensity = getResources().getDisplayMetrics().density;
		mInputMethod = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

    protected void closeProgressDialog() {}

	@Override
	public boolean callbackMessages(Message msg) {
		// Subclasses that override this should call it, or the counters never fall and the
		// indicator stays up. Returning false marks the message as unhandled here.
		hideProgress(msg.what);
		return false;
	}

	public void pushEvent(BaseController mController,
			HashMap<String, Object> params, int requestType) {
		// false means the non-blocking overlay is used when one exists; the pushEventB variants
		// pass true to force the modal dialog.
		showProgress(requestType, false);
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	protected void pushEvent(BaseController mController, int requestType,
			Object... params) {
		showProgress(requestType, false);
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	public void pushEventB(BaseController mController,
			HashMap<String, Object> params, int requestType) {
		showProgress(requestType, true);
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	protected void pushEventB(BaseController mController, int requestType,
			Object... params) {
		showProgress(requestType, true);
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	/**
	 * Shows no indicator and adds to no counter, so its reply finds no map entry in hideProgress
	 * and leaves any visible indicator alone.
	 */
	public void pushEventNoDialog(BaseController mController,
			HashMap<String, Object> params, int requestType) {
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}
	
	protected void pushEventNoDialog(BaseController mController,int requestType,Object... params) {
		mController.init(mConfig, mBasehandler);
		mController.contentRequest(requestType, params);
	}

	/**
	 * Example: two requests of type 5 give the map {5:2} and showDialogCount 2. The first reply
	 * leaves {5:1} and a count of 1, so the indicator stays. The second removes key 5 and brings
	 * the count to 0, which dismisses it.
	 */
	private void showProgress(int requestType,boolean isBlock) {
		Integer count = mapCodeToDialogCount.get(requestType);
		if (count != null) {
			count = count + 1;
		} else {
			count = 1;
		}

		mapCodeToDialogCount.put(requestType, count);
		showWaitDialog(null, isBlock);
	}

	private void hideProgress(int requestType) {
		Integer count = mapCodeToDialogCount.get(requestType);
		// A msg.what with no entry, such as a reply to pushEventNoDialog, skips hideDialog, so the
		// global count is untouched.
		if (count != null) {
			count = count - 1;
			if (count <= 0) {
				mapCodeToDialogCount.remove(requestType);
			} else {
				mapCodeToDialogCount.put(requestType, count);
			}
			hideDialog();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void show(int stringId) {
		Toast.makeText(mActivity, stringId, Toast.LENGTH_SHORT).show();
	}

	protected void show(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	}

    public void inputMethodHide(EditText edit) {
        // Does nothing when edit is null or no input method is active.
        if (mInputMethod.isActive() && edit != null)
            mInputMethod.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public void hideTopFragment(Boolean isHide) {}

    public void hideButtomFragment(Boolean isHide) {}

    public void setIsHideTop(Boolean b) {}

    /**
     * 把像素转换为dp
     */
    public int pixel2Dp(float px) {
        // Casting truncates toward zero. At density 3.0, 100 px gives 33 dp.
        return (int) (px / mScreenDensity);
    }

    /**
     * 把dp转换为像素
     */
    public int dp2Pixel(float dp) {
        // Also truncates. At density 2.75, 10 dp gives 27 px.
        return (int) (mScreenDensity * dp);
    }

	@Override
	public void onStop() {
		super.onStop();
		// Takes only one off the global count. With several requests still pending, the indicator
		// can stay after the fragment stops.
		hideDialog();
	}

	public void showWaitDialog(String string,boolean isBlock) {

        // A null or empty text falls back to the dialog_loading string resource.
        if (StringUtil.stringIsNull(string)) {
            string = mActivity.getApplicationContext().getResources().getString(R.string.dialog_loading);
        }

		showDialogCount++;

        // Non-blocking calls use the overlay view only if it already exists. Otherwise they fall
        // through to the modal dialog, and blocking calls hide the overlay first.
        if (viewXProgressDialog != null && !isBlock) {
            viewXProgressDialog.setVisibility(View.VISIBLE);
            updateDialogMessage(string, viewXProgressDialog);
        }else {
            if (viewXProgressDialog != null && viewXProgressDialog.getVisibility() == View.VISIBLE)
                viewXProgressDialog.setVisibility(View.GONE);

            // The modal dialog is created once and reused while it stays up; hideDialog and
            // onDestroyView set it back to null.
            if (progressDialogForBlock == null) {
                showDialogView();
            }
            updateDialogMessage(string, progressDialogForBlock);
        }

	}

    private void showDialogView() {
        progressDialogForBlock = new ProgressDialog(getActivity(), R.style.AlertDialog);
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_loading, null);
        // Not cancelable, so the back key cannot dismiss it while requests are pending.
        progressDialogForBlock.setCancelable(false);
        progressDialogForBlock.show();
        progressDialogForBlock.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        progressDialogForBlock.getWindow().getAttributes().gravity = Gravity.CENTER;
    }


    private void showXDialogView() {
        viewXProgressDialog = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_loading, null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                    FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;

        // Adds the inflated view on top of the activity's content, centered, with no dimming or
        // input blocking.
        getActivity().addContentView(viewXProgressDialog,lp);
    }


    public void hideDialog() {
		showDialogCount--;
		if (showDialogCount <= 0) {
			// Clamps at zero so extra hides, such as the one in onStop, cannot drive the count
			// negative and swallow a later show.
			showDialogCount = 0;
            if (progressDialogForBlock != null) {
                progressDialogForBlock.dismiss();
                progressDialogForBlock = null;
            }

            if (viewXProgressDialog != null) {
                viewXProgressDialog.setVisibility(View.GONE);
            }
		}
	}

	private void updateDialogMessage(String s,Object dialog) {
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the modal dialog so it does not outlive the view, but leaves showDialogCount
		// and the per-type map as they are.
		if (progressDialogForBlock != null) {
			progressDialogForBlock.dismiss();
			progressDialogForBlock = null;
		}
	}


    public void showTopPopWindow(View v,int x,int y) {}

	public void showTopPopWindowSchool(View v,int x ,int y){}

    public void setTopClassSetect(String endName) {}

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detaching. If the field is absent or inaccessible in the support library in
            // use, the checked exception is rethrown as a RuntimeException, which fails the
            // detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
