/*
 * A Gallery-based horizontally scrolling list with no spacing between items.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向排列、可左右滑动的列表
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpacing(0);
	}
}
