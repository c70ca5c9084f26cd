/*
 * An indeterminate ProgressBar used as a spinning "loading" indicator.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈提示
 */
public class LoadingImageView extends ProgressBar {

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
