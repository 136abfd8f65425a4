/*
 * Contract for a zoomable image view: min, mid and max scale limits, current scale and displayed
 * rectangle, scale type, listeners for photo taps, view taps, long clicks and matrix changes, and
 * zoom and fling actions. The listener types it accepts are nested in PhotoViewAttacher.
 */
package com.quadevo.net.photo;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface IPhotoView {

    boolean canZoom();

    RectF getDisplayRect();


    float getMinScale();

    /**
     * Returns the currently configured maximum zoom scale level
     * 
     * @return The current maximum scale level.
     * @see {@link #getMinScale()}
     * @see {@link #getMidScale()}
     * @see {@link #setMaxScale(float)}
     */
    float getMaxScale();

    float getScale();

    ImageView.ScaleType getScaleType();

    /**
     * Decides whether a parent view may take over touch events once the image reaches an edge.
     */
    void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

    void setMinScale(float minScale);

    void setMidScale(float midScale);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

    void setMaxScale(float maxScale);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

    void setScaleType(ImageView.ScaleType scaleType);

    void setZoomable(boolean zoomable);

    /**
     * Zooms to the given scale around the focal point, animating only when animate is true.
     */
    void zoomTo(float scale, float focalX, float focalY, boolean animate);

    void onFling(float startX, float startY, float velocityX, float velocityY, boolean animate);

    void onFlingToLeft(int preX, int preY);

    float getMidScale();
}
