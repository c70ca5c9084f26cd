/*
 * An ImageView that scales its image to fill and clips it to a circle centred in the view, with a
 * diameter equal to the shorter side. It can draw an optional ring over the edge, by default
 * white. Each setter redraws the view at once.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的图片，可加一圈描边
 */
public class CircleImageView extends ImageView {
	private final Path clipPath = new Path();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean isStroke = false;
	private int strokeWidth = 0;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
	}

	public void setIsStroke(boolean isStroke) {
		this.isStroke = isStroke;
		invalidate();
	}

	public void setStrokeWidth(int dp) {
		// The width is given in dp and stored in pixels; for example, 2 dp at density 3 gives 6
		// px.
		strokeWidth = (int) (dp * getResources().getDisplayMetrics().density);
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setsetStrokeColor(String color) {
		// Uses Color.parseColor, so the string must be a form it accepts, such as "#FF0000".
		strokePaint.setColor(Color.parseColor(color));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw, so the clip follows size changes; for a 100x80 view the radius
		// is 40.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (isStroke && strokeWidth > 0) {
			// Drawn after restore, so it is not clipped; insetting by half the width keeps the
			// outer edge on the circle, so with width 4 the ring covers radii 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth / 2f, strokePaint);
		}
	}
}
