/*
 * A ViewPager for browsing large images that treats an IllegalArgumentException from touch
 * interception as "do not intercept", so multi-touch zooming on a page does not crash paging.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的翻页；缩放图片时的多点触摸不打断翻页
 */
public class BigImageViewPage extends ViewPager {

	public BigImageViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
