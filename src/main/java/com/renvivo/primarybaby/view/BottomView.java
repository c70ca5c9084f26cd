/*
 * Builds the home screen's bottom bar of three equal-width text tabs tagged 1 to 3, with labels
 * chosen by whether a parent or a teacher is logged in. A tap colours the chosen tab and passes
 * its tag to BottomTagCall. An unread badge sits at the top-right corner of the first tab.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.parents.R;

/**
 * 首页底部的三个标签（1 消息、2 位置或通讯录、3 我的），第一个标签上显示未读数
 */
public class BottomView extends LinearLayout implements View.OnClickListener {
	private TextView[] tabs = new TextView[3];
	private TextView badge;
	private BottomTagCall bottomTagCall;

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		boolean isParent = RenvivoAppction.getDataInitConfig().isParentLogin();
		// The chosen string array must have at least three entries, because each tab reads
		// names[i].
		String[] names = getResources().getStringArray(isParent ? R.array.fragment_bottom_parent_array_txt
				: R.array.fragment_bottom_teacher_array_txt);
		int padding = RenvivoAppction.dip2px(12);
		for (int i = 0; i < tabs.length; i++) {
			FrameLayout cell = new FrameLayout(context);
			tabs[i] = new TextView(context);
			tabs[i].setText(names[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setPadding(0, padding, 0, padding);
			// Tags start at 1 rather than 0, matching both select and the value handed to
			// CallBackTag.
			tabs[i].setTag(i + 1);
			tabs[i].setOnClickListener(this);
			cell.addView(tabs[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			if (i == 0) {
				badge = new TextView(context);
				badge.setTextColor(Color.WHITE);
				badge.setBackgroundResource(R.drawable.shape_badge);
				badge.setGravity(Gravity.CENTER);
				badge.setVisibility(GONE);
				// The badge shares a FrameLayout with the first tab, so it overlays the tab's
				// top-right corner instead of taking space in the row.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
				lp.rightMargin = padding;
				cell.addView(badge, lp);
			}
			// A width of 0 with weight 1 splits the row into equal thirds, whatever the label
			// lengths.
			addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// The first tab starts highlighted, but no callback fires for this initial selection.
		select(1);
	}

	public void setBottomTagCall(BottomTagCall call) {
		bottomTagCall = call;
	}

	/**
	 * 未读数，0 时不显示
	 */
	public void setBadege(int count) {
		// Counts above 99 show as "99+"; zero or a negative count hides the badge entirely.
		badge.setText(count > 99 ? "99+" : String.valueOf(count));
		badge.setVisibility(count > 0 ? VISIBLE : GONE);
	}

	private void select(int tag) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the tab whose 1-based tag matches gets the main colour; the others are grey.
			tabs[i].setTextColor(getResources().getColor(i + 1 == tag ? R.color.main_color : R.color.text_gray));
		}
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		select(tag);
		if (bottomTagCall != null) {
			bottomTagCall.CallBackTag(tag);
		}
	}

	public interface BottomTagCall {
		void CallBackTag(int tag);
	}
}
