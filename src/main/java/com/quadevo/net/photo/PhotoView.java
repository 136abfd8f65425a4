/*
 * An ImageView whose zoom and pan behaviour lives in a PhotoViewAttacher created in the
 * constructor. Each setImage override calls attacher.update after the image changes, scale-type
 * requests go to the attacher, and the IPhotoView methods delegate straight to it. The null checks
 * on attacher exist because ImageView's constructor can call these overrides before the subclass
 * constructor assigns attacher.
 */
package com.quadevo.net.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的 ImageView，手势由 PhotoViewAttacher 处理
 */
public class PhotoView extends ImageView implements IPhotoView {

	private PhotoViewAttacher attacher;
	/**
	 * Holds a scale type other than MATRIX that was requested before the attacher existed.
	 */
	private ScaleType pendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
		// pendingScaleType has no initializer, so a value stored while the super constructor ran
		// survives and is handed to the attacher here.
		if (pendingScaleType != null) {
			attacher.setScaleType(pendingScaleType);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			// Lets the attacher react to the new image; skipped while the super constructor is
			// still running.
			attacher.update();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (attacher != null) {
			attacher.setScaleType(scaleType);
		} else if (scaleType != ScaleType.MATRIX) {
			pendingScaleType = scaleType;
		} else {
			super.setScaleType(scaleType);
		}
	}

	@Override
	public ScaleType getScaleType() {
		// Before the attacher exists, ImageView's own scale type is reported.
		return attacher != null ? attacher.getScaleType() : super.getScaleType();
	}

	@Override
	public boolean canZoom() {
		// From here on, methods use attacher without a null check, so they must not be called from
		// the super constructor.
		return attacher.canZoom();
	}

	@Override
	public RectF getDisplayRect() {
		return attacher.getDisplayRect();
	}

	@Override
	public float getMinScale() {
		return attacher.getMinScale();
	}

	@Override
	public float getMidScale() {
		return attacher.getMidScale();
	}

	@Override
	public float getMaxScale() {
		return attacher.getMaxScale();
	}

	@Override
	public float getScale() {
		return attacher.getScale();
	}

	@Override
	public void setAllowParentInterceptOnEdge(boolean allow) {
		attacher.setAllowParentInterceptOnEdge(allow);
	}

	@Override
	public void setMinScale(float minScale) {
		attacher.setMinScale(minScale);
	}

	@Override
	public void setMidScale(float midScale) {
		attacher.setMidScale(midScale);
	}

	@Override
	public void setMaxScale(float maxScale) {
		attacher.setMaxScale(maxScale);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		// The listener is handed to the attacher instead of View's own long-click storage.
		attacher.setOnLongClickListener(listener);
	}

	@Override
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		attacher.setOnMatrixChangeListener(listener);
	}

	@Override
	public void setZoomable(boolean zoomable) {
		attacher.setZoomable(zoomable);
	}

	@Override
	public void zoomTo(float scale, float focalX, float focalY, boolean animate) {
		attacher.zoomTo(scale, focalX, focalY, animate);
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY, boolean animate) {
		attacher.onFling(startX, startY, velocityX, velocityY, animate);
	}

	@Override
	public void onFlingToLeft(int preX, int preY) {
		attacher.onFlingToLeft(preX, preY);
	}
}
