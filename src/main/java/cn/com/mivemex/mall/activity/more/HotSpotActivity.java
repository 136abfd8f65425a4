/*
 * Shows a paged, pull-to-refresh list of hot spots and opens a detail page for the tapped one.
 * refreshHotSpots and loadNextPage set the page in pagingInfo and the refreshing and loadingMore
 * flags, then start one shared HotSpotLoadCallback. That callback sends pagingInfo to the service,
 * and showHotSpots replaces or appends rows according to the flags. A tapped item is passed on
 * through SettingsCache, not through the intent.
 */
package cn.com.mivemex.mall.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.data.SettingsCache;
import cn.com.mivemex.mall.model.HotSpot;
import cn.com.mivemex.mall.service.DeliveryTickListener;
import cn.com.mivemex.mall.widget.OnRefreshListener;
import cn.com.mivemex.mall.widget.PullToRefreshListView;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentResult;
import com.syledex.core.common.util.page.CommentPaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotSpotActivity extends BaseActivity2 {
 

	private ListView listView;
	private TextView emptyView;

	List hotSpots = new ArrayList();
	PullToRefreshListView pullRefreshList;
	/**
	 * Holds the page to request. On success it is replaced by the paging the server returns.
	 */
	CommentPaging pagingInfo = new CommentPaging();
	private boolean refreshing;
	private boolean loadingMore;
	private HotSpotAdapter adapter; 
	DeliveryTickListener hotSpotService = new DeliveryTickListener();

	SettingsCache settingsCache = SettingsCache.getInstance();

	private LoadCallback loadCallback = new HotSpotLoadCallback(this);
	private OnRefreshListener refreshListener = new HotSpotRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new HotSpotItemClickListener(this);

	static void access$100(HotSpotActivity activity, CommentResult result) {
		activity.showHotSpots(result);
	}

	@Override
	protected void onError(Exception ex) {
		super.onError(ex);
		if (loadingMore) {
			// Only a failed next-page load steps the page back, so the next load more asks for the
			// same page again. For example, if page 3 fails the page returns to 2, and the next
			// pull requests 3.
			pagingInfo.setPage(pagingInfo.getPage() - 1);
			loadingMore = false;
		}
		pullRefreshList.onRefreshComplete();
	}

	@Override
	public void refreshData() {
		refreshHotSpots();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotspot_page);
		setIconResource(R.drawable.ic_title_hotspot);
		setNavigationMode(5);

		// 列表添加下拉刷新组件。
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.hotspot_list);

		pullRefreshList.setDisableScrollingWhileRefreshing(true);
		pullRefreshList.setOnRefreshListener(refreshListener);

		listView = (ListView) pullRefreshList.getRefreshableView();

		adapter = new HotSpotAdapter(this, R.layout.hotspot_item, hotSpots);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		emptyView = (TextView) findViewById(R.id.empty);

		pagingInfo.setPage(1);
		pagingInfo.setPageSize(20);
		refreshHotSpots();
	}

	private void showHotSpots(CommentResult result) {
		// 完成下拉刷新。
		pullRefreshList.onRefreshComplete();
		Date now = new Date();
		pullRefreshList.setLastTime(DateUtils.format(now));

		List items = result.getItems();
		pagingInfo = result.getPaging();
		loadingMore = false;
		// An empty page keeps any rows already shown. The empty view and mode 1 are applied only
		// when the list holds nothing.
		if (items == null || items.size() == 0) {
			// 重置刷新标记。
			refreshing = false;

			// 如果列表界面为空，则显示空表。
			if (hotSpots.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				pullRefreshList.setMode(1);
			}
		} else {
			// 如果还有下一页则加入下拉加载更多的模式。
			if ((items.size() >= pagingInfo.getPageSize()) && (pagingInfo.getPage() != pagingInfo.getPageCount())) {
				pullRefreshList.setMode(3);
			} else {
				pullRefreshList.setMode(1);
			}

			emptyView.setVisibility(View.GONE);

			// A refresh replaces the old rows on its first non-empty response, while a next-page
			// load appends to them.
			if (refreshing) {
				hotSpots.clear();
				refreshing = false;
			}

			hotSpots.addAll(items);

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clearing loadingMore keeps onError from stepping the page back, and setting refreshing makes
	 * the response clear the old rows.
	 */
	final void refreshHotSpots() {
		refreshing = true;
		loadingMore = false;
		pagingInfo.setPage(1);
		startTask(loadCallback);
	}

	/**
	 * The page is advanced before the task starts because execute reads pagingInfo.
	 */
	final void loadNextPage() {
		loadingMore = true;
		pagingInfo.setPage(pagingInfo.getPage() + 1);
		startTask(loadCallback);
	}

	private class HotSpotLoadCallback extends LoadCallback {

		public HotSpotLoadCallback(HotSpotActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return hotSpotService.loadHotSpots(pagingInfo, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showHotSpots((CommentResult) result.get("hotSpots"));
		}
	}

	private class HotSpotRefreshListener extends OnRefreshListener {

		public HotSpotRefreshListener(HotSpotActivity hostActivity) {
		}

		public void onRefresh() {
			refreshHotSpots();
		}

		public void onLoadMore() {
			loadNextPage();
		}
	}

	private class HotSpotItemClickListener implements AdapterView.OnItemClickListener {

		public HotSpotItemClickListener(HotSpotActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// HotSpotDetailActivity reads the hot spot from SettingsCache in onCreate, so it must
			// be stored before startActivity.
			settingsCache.setHotSpot((HotSpot) hotSpots.get(position));
			startActivity(new Intent(HotSpotActivity.this, HotSpotDetailActivity.class));
		}
	}
}
