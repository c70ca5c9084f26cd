/*
 * Pops up a list of classes near the top of an activity and reports the tapped class to the
 * listener given to the constructor. While it is open, the activity window is dimmed. The dim is
 * undone on dismiss by a handler installed on the superclass, while the public
 * setOnDismissListener only stores the caller's listener, so restoring the window and notifying
 * the caller both happen. Classes enter through setClassListData into an internal adapter, and
 * showPopupWindow toggles the popup, adding the status bar height to the vertical offset.
 */
package com.renvivo.primarybaby.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.adpater.SetBaseAdapter;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;

import java.util.ArrayList;

/**
 * 家长,顶部选择班级PopWindow
 *
 */
public class TopPopWindow extends PopupWindow implements  AdapterView.OnItemClickListener {

	private OnDismissListener dismissListener = null;
	private Activity mContext;
	private View conentView;
	private ListView mListView;
	private PopWindowAdapter mAdapter;
	private int mPhoneW;
	public int mStatusBarHeight;
	private DataInitConfig mDataInitConfig;

	private TopPopWindowListSelectListener mListSelectListener;


	public TopPopWindow(Activity context,TopPopWindowListSelectListener mListSelectListener) {
        super(context);
        this.mContext = context;
		this.mListSelectListener = mListSelectListener;

		mDataInitConfig = RenvivoAppction.getDataInitConfig();

        // 窗口布局
		// The popup width is the screen width minus 120 px, so a 1080 px screen gives 960 px.
		mPhoneW = mContext.getWindowManager().getDefaultDisplay().getWidth();

		// The status bar height is the visible frame's top, measured once here and reused by every
		// showPopupWindow call.
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //状态栏高度
	    mStatusBarHeight = frame.top;

        conentView = View.inflate(mContext, R.layout.dialog_top_popwindow, null);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(mPhoneW - 120);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // A transparent background with outside touch enabled lets taps outside the list close the
        // popup.
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopWindowAnimationPreview);

        mListView = (ListView) conentView.findViewById(R.id.class_list);
		mAdapter = new PopWindowAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

        // Goes through super so the override below cannot replace this handler; it restores full
        // window alpha first, then forwards to the caller's listener if one was set.
        super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(mContext,1f);
				if(dismissListener != null){
					dismissListener.onDismiss();
				}
			}
		});
    }


	/**
	 * Stores the caller's listener for the internal handler to call.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener){
		dismissListener = onDismissListener;
	}

	/**
	 * Sets the whole activity window's alpha: 0.5 when shown and 1 on dismiss.
	 */
	private void backgroundAlpha(Activity context,float alpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = alpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	public void setClassListData(ArrayList<ClassModel> classes) {
		// A null or empty list is ignored and the previous items stay, so this method cannot clear
		// the list.
		if(classes != null && classes.size() != 0 )
		 {
			mAdapter.replaceAll(classes);
		 }
	}

	public ArrayList<ClassModel> getClassListData() {
		return (ArrayList<ClassModel>) mAdapter.getAllItem();
	}

    /**
     * 显示popupWindow
     *
     */
    public void showPopupWindow(View v, int x, int y) {
		// A call while showing dismisses instead, so the same trigger opens and closes it; x is
		// measured from the horizontal center.
		if(!isShowing()){
			backgroundAlpha(mContext,0.5f);
			 this.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, x,mStatusBarHeight + y);
		}else{
			this.dismiss();
		}
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PopWindowAdapter adpter = (PopWindowAdapter)parent.getAdapter();
		final ClassModel data = (ClassModel)adpter.getItem(position);
		// The listener runs before dismiss, so the selection is handled while the window is still
		// dimmed.
		mListSelectListener.popWindowlistSelect(data);
		this.dismiss();
	}


	private class PopWindowAdapter extends SetBaseAdapter<ClassModel> {

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click handler cannot tell items
			// apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View child = View.inflate(mContext, R.layout.adapter_select_classes, null);
			TextView tv = (TextView) child.findViewById(R.id.classes_name);
			ClassModel item = (ClassModel) getItem(position);
			tv.setText(item.getClassName());
			return child;
		}
	}


	public interface TopPopWindowListSelectListener{
		void popWindowlistSelect(ClassModel classModel);
	}
}
