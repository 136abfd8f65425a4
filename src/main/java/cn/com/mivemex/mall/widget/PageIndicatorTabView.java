/*
 * A tab indicator that shows indicatorImage only while the tab is selected and reports index as
 * its position.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PageIndicatorTabView extends TabIndicatorView {

    private ImageView indicatorImage;
    private int index;

    public PageIndicatorTabView(Context context) {
        super(context);
    }

    public PageIndicatorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The image view may be null; selection still works without it, and only the image's
        // visibility is skipped.
        if (indicatorImage != null) {
            indicatorImage.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
