/*
 * An ImageView whose pinch, drag and tap handling is all done by a PhotoViewAttacher.
 */
package com.renvivo.primarybaby.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher attacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable from XML before the attacher exists, so the
		// null check is needed; later images refit through update.
		if (attacher != null) {
			attacher.update();
		}
	}
}
