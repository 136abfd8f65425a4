package cn.com.mivemex.mall.widget;

/**
 * Hears a pull-to-refresh view: pulled down at the top to refresh, or pulled up at the end (mode
 * 3) to load more.
 */
public interface PullToRefreshListener {

	void onRefresh();

	default void onLoadMore() {
		onRefresh();
	}
}
