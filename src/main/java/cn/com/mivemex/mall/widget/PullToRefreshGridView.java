/*
 * A pull-to-refresh container whose refreshable content is a GridView, built as an
 * InternalGridView that keeps a reference back to this container.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView  extends PullToRefreshBaseView {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = createGridView(context, attrs);
        return gridView;
    }
    
    protected final GridView createGridView(Context context, AttributeSet attrs) {
        final GridView gv = new InternalGridView(this, context, attrs);
        // A fixed id gives the inner grid the same id every time it is created.
        gv.setId(2131427335);
        return gv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Context menu info comes from the inner grid, where items are long-pressed; the cast
        // relies on createRefreshableView returning the grid built by createGridView.
        return ((InternalGridView)getRefreshableView()).getContextMenuInfo();
    }
}
