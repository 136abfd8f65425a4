/*
 * A Gallery that moves exactly one item per fling and can shrink every item except the selected
 * one. onFling ignores speed and turns the swipe direction into a left or right d-pad key press,
 * so Gallery's own key handling makes the move. getChildStaticTransformation scales unselected
 * children about their centre by scaleFactor once setScaleUnselected(true) has been called.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class SlowScrollGallery extends Gallery {

    private boolean scaleUnselected;
    /**
     * The fraction of full size at which unselected children are drawn; 1 means no shrinking.
     */
    private float scaleFactor=0.93f;//0.00f -> 1.00f;

    public SlowScrollGallery(Context context) {
        super(context);
    }

    public SlowScrollGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowScrollGallery(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    protected boolean getChildStaticTransformation(View child,
                                                   Transformation t) {
        boolean isSelectedChild = child==getSelectedView();
        // The base transformation is filled in first; for unselected children setRectToRect then
        // replaces its matrix.
        super.getChildStaticTransformation(child, t);
        if(scaleUnselected && !isSelectedChild){
            Matrix transformMatrix = t.getMatrix();
            RectF src = new RectF(0f, 0f, child.getWidth(), child.getHeight());
            float scaledWidth = src.width() * scaleFactor;
            float scaledHeight = src.height() * scaleFactor;
            // For a 100 x 100 child at 0.93 this gives left 3.5, top 3.5, right 96.5, bottom 96.5.
            RectF dst = new RectF((src.width() - scaledWidth) / 2, (src.height() - scaledHeight) / 2, (src.width() + scaledWidth) / 2, (src.height() + scaledHeight) / 2);
            transformMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        }
        // Returning true makes the gallery apply t to every child, including the selected one with
        // only its base transformation.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int kevCode;
        if (isSwipeRight(e1, e2)) {
            // A swipe to the right shows the item on the left, as d-pad left does; the velocities
            // are ignored, so any fling moves one step.
            kevCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kevCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kevCode, null);
        return true;
    }

    public void setScaleUnselected(boolean scaleUnselected) {
        this.scaleUnselected = scaleUnselected;
    }
}
