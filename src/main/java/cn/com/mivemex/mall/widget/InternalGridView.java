package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.GridView;

/**
 * The grid inside a PullToRefreshGridView, which answers for it when asked for a context menu.
 */
public class InternalGridView extends GridView {

	public InternalGridView(PullToRefreshGridView parent, Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
}
