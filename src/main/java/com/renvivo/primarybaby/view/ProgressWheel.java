/*
 * A horizontal progress bar with a maximum of 100, so progress is given as a percentage.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 图片下载进度（0–100）
 */
public class ProgressWheel extends ProgressBar {

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
