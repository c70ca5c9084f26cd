/*
 * An ImageView that scales its image to fill and clips it to a rectangle with 6 dp corners, or to
 * an ellipse filling the view after setOval(true).
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，setOval(true) 时显示为椭圆
 */
public class RoundedImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private boolean isOval = false;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setOval(boolean oval) {
		isOval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip path is rebuilt on every draw from the current size, so it follows resizing
		// without other hooks.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (isOval) {
			clipPath.addOval(rect, Path.Direction.CW);
		} else {
			// 6 dp converted to pixels, for example 18 px at density 3.
			float radius = 6 * getResources().getDisplayMetrics().density;
			clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
