/*
 * Makes an ImageView zoomable and pannable by switching it to MATRIX scale type and driving its
 * image matrix directly. Every touch goes through onTouch to a ScaleGestureDetector and a
 * GestureDetector. Pinch, drag, fling and double tap each change suppMatrix, and
 * checkAndDisplayMatrix then clamps it and pushes baseMatrix followed by suppMatrix to the view. A
 * change in view size reaches update through onGlobalLayout, which rebuilds baseMatrix from
 * scaleType and clears the user's zoom. Animated zooms and flings advance one frame at a time
 * through SDK16.postOnAnimation.
 */
package com.quadevo.net.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

/**
 * 给 ImageView 加上双指缩放、拖动、甩动与双击缩放。
 * 图片先按 scaleType 放入控件（基础矩阵），用户的缩放/平移记在另一个矩阵里，两者相乘后显示
 */
public class PhotoViewAttacher implements IPhotoView, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Length of an animated zoomTo in milliseconds; the interpolation parameter t runs from 0 to 1
	 * over this time.
	 */
	private static final long ZOOM_DURATION = 200;

	private ImageView imageView;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * Scratch product rebuilt on every getDisplayMatrix call, so the returned object changes on
	 * the next call.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * getDisplayRect hands out this same instance each time, so a rect passed to listeners is
	 * overwritten by later calls.
	 */
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	/**
	 * Scales are measured on suppMatrix, so 1.0 means the image as fitted by scaleType;
	 * onDoubleTap compares against mid and then max.
	 */
	private float minScale = 1.0f;
	private float midScale = 1.75f;
	private float maxScale = 3.0f;
	private boolean allowParentInterceptOnEdge = true;
	private boolean zoomEnabled = true;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	/**
	 * Both start at 0, so the first layout with a nonzero size always triggers update.
	 */
	private int lastWidth, lastHeight;

	private OnMatrixChangedListener matrixChangeListener;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private View.OnLongClickListener longClickListener;
	private FlingRunnable flingRunnable;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// The constructor already registered on the current observer; removing before
				// adding leaves exactly one registration after a reattach.
				ViewTreeObserver observer = v.getViewTreeObserver();
				observer.removeGlobalOnLayoutListener(PhotoViewAttacher.this);
				observer.addOnGlobalLayoutListener(PhotoViewAttacher.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(PhotoViewAttacher.this);
			}
		});
		// setImageMatrix only affects drawing in MATRIX mode, so the attacher relies on this type
		// for the rest of its life.
		imageView.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// At or above maxScale only shrinking passes, but the check runs before scaling,
				// so one step can overshoot: scale 2.9 with factor 1.1 gives 3.19.
				if (getScale() < maxScale || factor < 1f) {
					suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Ignoring scrolls during a pinch keeps two-finger movement from also panning the
				// image.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
				// onTouch blocked parent interception on ACTION_DOWN; once the image cannot move
				// further horizontally it is released, so an enclosing scrolling parent can take
				// over the drag.
				if (allowParentInterceptOnEdge && parent != null && isAtHorizontalEdge(distanceX)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				PhotoViewAttacher.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY, true);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Tap position becomes fractions of the shown image: with rect left 100 and width
				// 400, a tap at x 300 reports 0.5.
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height(), e.getX(), e.getY());
					return true;
				}
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Repeated double taps cycle the scale, for example 1 to 1.75, then to 3, then
				// back to 1.
				float scale = getScale();
				if (scale < midScale) {
					zoomTo(midScale, e.getX(), e.getY(), true);
				} else if (scale < maxScale) {
					zoomTo(maxScale, e.getX(), e.getY(), true);
				} else {
					zoomTo(minScale, e.getX(), e.getY(), true);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null) {
					longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false leaves touches to the view's normal handling when zooming is off or
		// there is nothing to show.
		if (!zoomEnabled || imageView.getDrawable() == null) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getParent() != null) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Stops a running fling so that putting a finger down catches the moving image.
			if (flingRunnable != null) {
				flingRunnable.scroller.forceFinished(true);
				flingRunnable = null;
			}
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				&& getScale() < minScale) {
			RectF rect = getDisplayRect();
			if (rect != null) {
				zoomTo(minScale, rect.centerX(), rect.centerY(), true);
			}
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this listener.
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		// Layout passes happen often, and update clears the user's zoom, so it runs only when the
		// size actually changed.
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}

	/**
	 * 图片或控件大小改变后重新计算基础矩阵，并清掉用户的缩放
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		// With no drawable or a zero size on either side, baseMatrix stays the identity.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			float widthScale = viewWidth / w, heightScale = viewHeight / h;
			float scale;
			switch (scaleType) {
			case CENTER:
				// CENTER only translates: a 200x100 image in a 400x400 area moves by (100, 150).
				baseMatrix.postTranslate((viewWidth - w) / 2f, (viewHeight - h) / 2f);
				break;
			case CENTER_CROP:
				// Uses the larger ratio so both sides are covered: 800x400 into 400x400 gives
				// ratios 0.5 and 1, scale 1 and a shift of (-200, 0).
				scale = Math.max(widthScale, heightScale);
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
				break;
			case CENTER_INSIDE:
				// Capped at 1, so CENTER_INSIDE shrinks large images but never enlarges small
				// ones.
				scale = Math.min(1f, Math.min(widthScale, heightScale));
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
				break;
			// FIT_START, FIT_END and FIT_XY map to their ScaleToFit values; every other type falls
			// back to CENTER.
			default:
				RectF src = new RectF(0, 0, w, h);
				RectF dst = new RectF(0, 0, viewWidth, viewHeight);
				Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
						: scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
						: scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
				baseMatrix.setRectToRect(src, dst, fit);
				break;
			}
		}
		// Clearing suppMatrix drops any zoom and pan, so every caller of update, including
		// setZoomable, resets the view.
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private Matrix getDisplayMatrix() {
		// The base fit comes first and suppMatrix is applied after it, so focus points and
		// translations in suppMatrix are in view pixels.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	@Override
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's intrinsic bounds through the full matrix to get its on-screen
		// rectangle.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDisplayMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * 图片比控件小时居中，比控件大时不让边缘离开控件
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			int viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
			float dx = 0, dy = 0;
			// Each axis is handled alone: a smaller image is centred, a larger one has any gap at
			// an edge closed. For a view 800 high, a rect 600 high at top 50 gets dy 100 - 50 =
			// 50; a rect 1000 high at top 30 gets dy -30.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2f - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		// Runs even when there is no drawable, so the view always receives the current product.
		imageView.setImageMatrix(getDisplayMatrix());
		if (matrixChangeListener != null && rect != null) {
			// The rect is fetched again so the listener sees the position after the clamping
			// translation.
			matrixChangeListener.onMatrixChanged(getDisplayRect());
		}
	}

	private boolean isAtHorizontalEdge(float distanceX) {
		RectF rect = getDisplayRect();
		// True when the image fits the width, or when the drag heads toward an edge already
		// showing: negative distanceX moves content right and stops being useful once left is at
		// or past 0.
		return rect == null || rect.width() <= imageView.getWidth()
				|| (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= imageView.getWidth());
	}

	@Override
	public boolean canZoom() {
		return zoomEnabled;
	}

	@Override
	public float getMinScale() {
		return minScale;
	}

	@Override
	public float getMidScale() {
		return midScale;
	}

	@Override
	public float getMaxScale() {
		return maxScale;
	}

	@Override
	public float getScale() {
		// Returns the length of the matrix's x basis vector, sqrt(scaleX² + skewY²), so it stays
		// the zoom factor even if the matrix had rotation.
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentInterceptOnEdge = allow;
	}

	@Override
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	@Override
	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	@Override
	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is refused because the attacher owns the matrix; choosing the current type again
		// skips update and keeps the user's zoom.
		if (scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	@Override
	public void setZoomable(boolean zoomable) {
		zoomEnabled = zoomable;
		update();
	}

	/**
	 * 以 (focalX, focalY) 为中心缩放到 scale（相对按 scaleType 放好的图片）
	 */
	@Override
	public void zoomTo(final float scale, final float focalX, final float focalY, boolean animate) {
		// Without animation, setScale replaces suppMatrix outright, translation included, and the
		// clamp then re-centres or closes gaps.
		if (!animate) {
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplayMatrix();
			return;
		}
		// Each frame interpolates a target scale linearly and applies only its ratio to the
		// current scale: from 1 toward 3, t = 0.5 aims at 2, and a current scale of 1.6 gets a
		// factor of 1.25.
		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		SDK16.postOnAnimation(imageView, new Runnable() {
			@Override
			public void run() {
				// t is capped at 1, so the last frame lands on the requested scale and no further
				// frame is posted.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
				float target = startScale + t * (scale - startScale);
				float delta = target / getScale();
				suppMatrix.postScale(delta, delta, focalX, focalY);
				checkAndDisplayMatrix();
				if (t < 1f) {
					SDK16.postOnAnimation(imageView, this);
				}
			}
		});
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY, boolean animate) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		flingRunnable = new FlingRunnable();
		// Bounds let the left edge range from view width minus image width up to 0: view 400,
		// image 1000 wide at left -200 gives a range of -600 to 0. An image narrower than the view
		// gets equal bounds and does not move.
		int minX = (int) Math.min(rect.left, imageView.getWidth() - rect.width());
		int minY = (int) Math.min(rect.top, imageView.getHeight() - rect.height());
		flingRunnable.scroller.fling((int) rect.left, (int) rect.top, (int) velocityX, (int) velocityY,
				minX, (int) Math.max(rect.left, 0), minY, (int) Math.max(rect.top, 0));
		flingRunnable.currX = (int) rect.left;
		flingRunnable.currY = (int) rect.top;
		// abortAnimation jumps the scroller to its final position, so the single run below applies
		// the whole move at once.
		if (!animate) {
			flingRunnable.scroller.abortAnimation();
		}
		// The first frame runs at once on the calling thread; later frames are posted by the
		// runnable itself.
		flingRunnable.run();
	}

	/**
	 * 平移图片，使其左上角位于控件的 (-preX, -preY)
	 */
	@Override
	public void onFlingToLeft(int preX, int preY) {
		RectF rect = getDisplayRect();
		if (rect != null) {
			// Moves the image so that rect.left becomes -preX and rect.top becomes -preY, before
			// the clamp adjusts it.
			suppMatrix.postTranslate(-preX - rect.left, -preY - rect.top);
			checkAndDisplayMatrix();
		}
	}

	private class FlingRunnable implements Runnable {
		final OverScroller scroller = new OverScroller(imageView.getContext());
		/**
		 * Last scroller position applied; each frame translates by the difference, so suppMatrix
		 * only ever gets increments.
		 */
		int currX, currY;

		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			suppMatrix.postTranslate(scroller.getCurrX() - currX, scroller.getCurrY() - currY);
			currX = scroller.getCurrX();
			currY = scroller.getCurrY();
			checkAndDisplayMatrix();
			// Keeps posting frames until the scroller stops; onTouch ends it early on ACTION_DOWN.
			if (more && !scroller.isFinished()) {
				SDK16.postOnAnimation(imageView, this);
			}
		}
	}

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	/**
	 * x、y 为点在图片上的位置（0 到 1），realX、realY 为点在控件上的坐标
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y, float realX, float realY);
	}

	/**
	 * x and y are view coordinates; called only when the tap missed the image or no photo listener
	 * is set.
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
