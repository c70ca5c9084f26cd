/*
 * FrameLayout that stacks a center-cropped header image and a shadow image pinned to the bottom
 * edge over it. Every constructor builds both children the same way, and setters change their
 * images.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片放大控件
 */
public class PullToZoomHeaderView extends FrameLayout {
	private ImageView mHeaderImage, mShadow;

	public PullToZoomHeaderView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullToZoomHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The image is added before the shadow, so the shadow is drawn over it. The shadow spans the
	 * full width and takes its height from its content.
	 */
	private void init(Context context) {
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mShadow = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		mShadow.setLayoutParams(layoutParams);
		addView(mHeaderImage);
		addView(mShadow);
	}

	/**
	 * 设置底部过渡阴影
	 * 
	 * @param resid
	 */
	public void setShadow(int resid) {
		mShadow.setBackgroundResource(resid);
	}

	/**
	 * 设置背景图
	 * 
	 * @param resid
	 */
	public void setImageResource(int resid) {
		mHeaderImage.setImageResource(resid);
	}

	/**
	 * 获取图片控件
	 * 
	 * @return
	 */
	public ImageView getImageView() {
		// Returns the live child, so callers can change it directly.
		return mHeaderImage;
	}
}
