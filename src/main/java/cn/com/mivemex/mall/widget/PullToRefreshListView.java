/*
 * Supplies a plain ListView, built from the wrapper's own attributes, as the pull-to-refresh body.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBaseView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// Gives the list android.R.id.list, the id that ListActivity and ListFragment look up.
		listView.setId(android.R.id.list);
		return listView;
	}
}
