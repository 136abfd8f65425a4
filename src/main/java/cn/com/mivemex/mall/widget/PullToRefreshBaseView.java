/*
 * Stacks a hidden header text, a scrolling view made by the subclass and a hidden footer text
 * vertically, then watches touches for a pull. onInterceptTouchEvent takes the gesture once a move
 * goes more than 20 pixels down at the top, or up at the end in mode 3. onTouchEvent then shows
 * the hint. On a release more than 120 pixels away with a listener set, it enters the refreshing
 * state and calls onRefresh or onLoadMore. The owner must call onRefreshComplete to leave that
 * state and hide both hints.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

/**
 * A list or grid that refreshes when pulled down at its top and, in mode 3, loads more when pulled
 * up at its end. Mode 1 only refreshes. A header and a footer say what a release will do.
 */
public abstract class PullToRefreshBaseView extends LinearLayout {

	private View refreshableView;
	private TextView header;
	private TextView footer;
	/**
	 * 1 allows only pull-down refresh and 3 adds pull-up load-more; only 3 is checked, so every
	 * other value acts like 1.
	 */
	private int mode = 1;
	/**
	 * True from a triggering release until onRefreshComplete; while it is set, no new pull starts.
	 */
	private boolean refreshing;
	private boolean disableScrolling;
	private String lastTime;
	private PullToRefreshListener listener;
	/**
	 * The Y of the last ACTION_DOWN seen while not refreshing; pull distances are measured from
	 * it.
	 */
	private float downY;
	/**
	 * 0 means no pull, 1 a pull down at the top, and 2 a pull up at the end.
	 */
	private int pulling;

	public PullToRefreshBaseView(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBaseView(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context, attrs);
		// A zero height with weight 1 gives the scrolling view all the room the header and footer
		// leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setPadding(0, 16, 0, 16);
		footer.setVisibility(GONE);
		addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public <T extends View> T getRefreshableView() {
		return (T) refreshableView;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		this.listener = listener;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		disableScrolling = disable;
	}

	/**
	 * The refreshable view must be an AbsListView, as atTop and atEnd also assume.
	 */
	public void setEmptyView(View emptyView) {
		((AbsListView) refreshableView).setEmptyView(emptyView);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	private boolean atTop() {
		AbsListView list = (AbsListView) refreshableView;
		// An empty list counts as at the top; otherwise the first row must be showing and not
		// scrolled above the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean atEnd() {
		AbsListView list = (AbsListView) refreshableView;
		int count = list.getChildCount();
		// An empty list is never at the end, so a pull-up needs at least one row.
		return count > 0 && list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			// While refreshing, touches are taken from the list only when scrolling is disabled.
			return disableScrolling;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			// A move 30 pixels below the down point with the list at its top starts a refresh
			// pull; a move of 15 pixels does not.
			if (dy > 20 && atTop()) {
				pulling = 1;
			} else if (dy < -20 && mode == 3 && atEnd()) {
				pulling = 2;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || pulling == 0) {
			// Touches are consumed here only while refreshing with scrolling disabled; otherwise
			// they are left unhandled.
			return refreshing && disableScrolling;
		}
		// far sets both the hint and whether a release triggers. At 150 pixels down the hint reads
		// release_to_refresh and a release refreshes; at 100 pixels it reads pull_to_refresh.
		boolean far = Math.abs(event.getY() - downY) > 120;
		TextView hint = pulling == 1 ? header : footer;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			hint.setText(pulling == 1 ? (far ? R.string.release_to_refresh : R.string.pull_to_refresh)
					: (far ? R.string.release_to_load_more : R.string.pull_to_load_more));
			hint.setVisibility(VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel, a short release, or a missing listener hides the hint instead of
			// triggering.
			if (far && event.getAction() == MotionEvent.ACTION_UP && listener != null) {
				refreshing = true;
				hint.setText(pulling == 1 ? R.string.refreshing : R.string.loading_more);
				if (pulling == 1 && lastTime != null) {
					// The last refresh time is shown only on pull-down, and only after setLastTime
					// has given one.
					hint.append("\n" + getContext().getString(R.string.last_refresh_time, lastTime));
				}
				if (pulling == 1) {
					listener.onRefresh();
				} else {
					listener.onLoadMore();
				}
			} else {
				hint.setVisibility(GONE);
			}
			// Reset so the next gesture starts with no pull.
			pulling = 0;
		}
		return true;
	}
}
