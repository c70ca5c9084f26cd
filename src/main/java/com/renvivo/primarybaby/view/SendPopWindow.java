/*
 * Popup menu, a quarter of the screen wide, that lists text entries shown below an anchor view; it
 * starts with the task and notice labels from string resources. Picking an entry passes its text
 * to the selection listener and closes the popup. While the popup is open the activity window is
 * set to half alpha, and the dismiss listener sets it back to 1.
 */
package com.renvivo.primarybaby.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.ArrayList;

public class SendPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Activity mContext;
	private View mTopFragment;
	private SendPopWindowListSelectListener mListSelectListener;

	private int mPhoneW;
	private int mStatusBarHeight;

	private View conentView;
	private ListView mListView;
	private PopWindowAdapter mAdapter;

	private DataInitConfig mDataInitConfig = DataInitConfig.getInstance();

	public SendPopWindow(Activity context, SendPopWindowListSelectListener mListSelectListener, View view) {
		mContext = context;
		mTopFragment = view;
		this.mListSelectListener = mListSelectListener;
		/** 窗口的宽高 **/

		mPhoneW = mContext.getWindowManager().getDefaultDisplay().getWidth();

		Rect frame = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		mStatusBarHeight = frame.top;

		conentView = View.inflate(mContext, R.layout.dialog_select_classes, null);
		setContentView(conentView);

		// For example, a 1080-pixel-wide display gives a 270-pixel popup.
		setWidth(mPhoneW / 4);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		setOutsideTouchable(true);

		update();

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.PopWindowAnimationPreview);

		mListView = (ListView) conentView.findViewById(R.id.class_list);
		mAdapter = new PopWindowAdapter();
		mListView.setAdapter(mAdapter);
		ArrayList<String> classes = new ArrayList<String>();
		classes.add(mContext.getString(SendPopWindowListSelectListener.SEND_SELECT_TASK));
		classes.add(mContext.getString(SendPopWindowListSelectListener.SEND_SELECT_NOTICE));
		mAdapter.addList(classes);
		mListView.setOnItemClickListener(SendPopWindow.this);

		// showPopupWindow dims the activity, and the dismiss listener below restores alpha 1.0
		// whenever the window closes.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(mContext, 1f);
			}
		});
	}

	/**
	 * Changes the whole activity window's alpha and adds the dim-behind flag on every call.
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * Null or empty input is ignored and the current entries stay. Otherwise the list, default
	 * entries included, is replaced, not added to.
	 */
	public void setClassListData(ArrayList<String> classes) {
		if (classes == null || classes.size() == 0) {
			return;
		}
		mAdapter.addList(classes);
	}

	/**
	 * Returns the adapter's own list object.
	 */
	public ArrayList<String> getClassListData() {
		return mAdapter.getList();
	}

	/**
	 * Toggles the popup. The x offset places its right edge 25 pixels left of the anchor's right
	 * edge: anchor 1080 and popup 270 give an offset of 785.
	 */
	public void showPopupWindow() {
		if (!this.isShowing()) {
			int width = getWidth();
			int vWidth = mTopFragment.getWidth();

			backgroundAlpha(mContext, 0.5f);// 0.0-1.0
			this.showAsDropDown(mTopFragment, vWidth - width - 25, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * The constants are string resource ids for the default entries. Since the listener gets the
	 * entry text, callers compare it with getString of these ids.
	 */
	public interface SendPopWindowListSelectListener {
		public final static int SEND_SELECT_TASK = R.string.task_name;
		public final static int SEND_SELECT_NOTICE = R.string.notice_name;

		void popWindowlistSelect(String data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener runs before dismiss, so the alpha is restored only after the selection is
		// handled.
		PopWindowAdapter adpter = (PopWindowAdapter) parent.getAdapter();
		String data = adpter.getList().get(position);
		mListSelectListener.popWindowlistSelect(data);
		SendPopWindow.this.dismiss();
	}

	private class PopWindowAdapter extends BaseAdapter {

		ArrayList<String> list = new ArrayList<String>();

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Clears the list before adding, so each call replaces all entries.
		 */
		public void addList(ArrayList<String> newItems) {

			list.clear();
			list.addAll(newItems);
			this.notifyDataSetChanged();

		}

		public ArrayList<String> getList() {
			return list;
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated for each position.
			View view = View.inflate(mContext, R.layout.adapter_select_classes, null);
			TextView tv = (TextView) view.findViewById(R.id.classes_name);
			String item = getItem(position);
			tv.setText(item);
			return view;
		}
	}

}
