/*
 * A ListView with a pull-down refresh header and a load-more footer, driven by onTouchEvent and
 * onScroll. The header is a TextView whose layout height starts at 0 and grows as the finger drags
 * while the list is at its top. Releasing past headerHeight sets refreshing and calls
 * listener.onRefresh, and stopRefresh collapses the header again. The footer is visible only while
 * pull-load is enabled, and scrolling it into view or tapping it calls startLoadMore, which keeps
 * loading set until stopLoadMore. Callers must call stopRefresh and stopLoadMore once their data
 * arrives, or further refreshes and loads stay blocked.
 */
package com.quadevo.net.adapter.util.pulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滚到底部加载更多的列表。位置 0 是刷新头，数据从位置 1 开始
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Drag distance is divided by this, so a 90-pixel finger move grows the header by 50 pixels.
	 */
	private static final float PULL_RATE = 1.8f;

	private IXListViewListener listener;
	/**
	 * -1 means no gesture is being tracked; onTouchEvent resets it on up or cancel and reseeds it
	 * from the next event.
	 */
	private float lastY = -1;

	private TextView headerText;
	/**
	 * Both the release threshold and the resting header height while refreshing: 60dp, which is
	 * 180 pixels at density 3.0, giving a bottom padding of 60 pixels.
	 */
	private int headerHeight;
	private TextView footerText;

	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = false;
	private boolean refreshing = false;
	private boolean loading = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerText.setPadding(0, 0, 0, headerHeight / 3);
		headerText.setText("下拉刷新");
		LinearLayout headerView = new LinearLayout(context);
		// A height of 0 hides the header text until a drag enlarges it through setHeaderHeight.
		headerView.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header, so adapter data begins at list position 1.
		addHeaderView(headerView, null, false);

		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("查看更多");
		footerText.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerView = new LinearLayout(context);
		footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);

		// Registered through super so that onScroll can watch for the footer; ListView keeps one
		// scroll listener, so a later setOnScrollListener call replaces this one.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Collapses any header that is partly dragged open.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			// Clears a pending load so that re-enabling lets startLoadMore run again.
			loading = false;
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerText.getLayoutParams();
		// Clamps heights below 0 that an upward drag can produce.
		lp.height = Math.max(height, 0);
		headerText.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Guards against repeated calls from onScroll, which fires on every scroll step while the
		// footer is visible.
		if (!enablePullLoad || loading) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when the first event seen is not ACTION_DOWN, so that the first delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerText.getLayoutParams().height;
			// The drag is taken over only at the top of the list, and only while the header is
			// open or the finger moves down; an upward move with a closed header falls through to
			// normal scrolling.
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / PULL_RATE));
				// Compares the height from before this move, so the label trails the drag by one
				// event.
				headerText.setText(height > headerHeight ? "松开刷新" : "下拉刷新");
				// Keeps the list pinned to its top while the header grows, and the event is
				// consumed.
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && enablePullRefresh && !refreshing
					&& headerText.getLayoutParams().height > headerHeight) {
				// The header snaps to headerHeight and stays there until stopRefresh.
				refreshing = true;
				headerText.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				// A pull that is too short springs back to 0; while a refresh runs, the header
				// stays open.
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// "查看更多"一行滚进屏幕时加载下一页
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount > totalItemCount - getFooterViewsCount()) {
			startLoadMore();
		}
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called once per released pull; stopRefresh must follow it.
		 */
		void onRefresh();

		/**
		 * Called when the footer is scrolled into view or tapped; stopLoadMore must follow it.
		 */
		void onLoadMore();
	}
}
