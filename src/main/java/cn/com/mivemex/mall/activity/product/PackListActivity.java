/*
 * A paged list of packs for the pack group that PackActivity stored in AddressManager. packList is
 * both the query and the holder of paging. refresh and loadMore set the page, write paging back
 * into packList and run loadCallback, whose execute sends packList. showPacks merges each result,
 * takes the result's paging as the current one, and sets the list mode by comparing how many packs
 * are listed with the total. A row tap stores that pack in AddressManager and opens
 * PackInfoActivity.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.model.PackList;
import cn.com.mivemex.mall.service.PackService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 筛选出来的所有商品的礼包列表
 * 
 */
public class PackListActivity extends BaseActivity2 {
	private ListView listView;

	private PackListAdapter packListAdapter;

	private PullToRefreshListView refreshListView;

	private TextView emptyView;

	/**
	 * Backing list of packListAdapter; it is always changed in place.
	 */
	List packs = new ArrayList();

	PackList packList;

	/**
	 * Starts as packList's paging and is then replaced by each non-empty result's paging, which
	 * refresh and loadMore write back into packList.
	 */
	private CommentPaging paging;

	/**
	 * isRefreshing decides whether a result replaces or extends the list; showPacks and
	 * onLoadFailed clear both flags.
	 */
	boolean isRefreshing = false;
	boolean isLoadingMore = false;

	PackService packService = new PackService();

	AddressManager session = AddressManager.getInstance();

	ProductManager shopSession = ProductManager.getInstance();

	private ClickListener loadCallback = new PackListLoadCallback(this);

	private RefreshListener refreshListener = new PackListRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new PackListItemClickListener(
			this);

	/**
	 * 显示分组列表
	 */
	protected void showPacks(CommentResult commentresult) {
		// Every result stops the indicator and stamps the time. A null result only shows the empty
		// view. An empty page sets mode 1; a refresh clears the list, and the empty view shows only
		// when nothing is listed.
		refreshListView.onRefreshComplete();
		Date date = new Date();
		refreshListView.setLastTime(DateUtils.formatDateTime(date));
		if (commentresult == null)
			emptyView.setVisibility(View.VISIBLE);
		else if (commentresult.getItems() != null
				&& commentresult.getItems().size() == 0) {
			if (isRefreshing)
				packs.clear();
			isRefreshing = false;
			isLoadingMore = false;
			refreshListView.setMode(1);
			emptyView.setVisibility(packs.isEmpty() ? View.VISIBLE : View.GONE);
			packListAdapter.notifyDataSetChanged();
		} else {

			emptyView.setVisibility(View.GONE);
			if (isRefreshing) {
				isRefreshing = false;
				packs.clear();
			}

			isLoadingMore = false;

			packs
					.addAll(commentresult
							.getItems());
			// From here on, the next loadMore counts from the page the server reports.
			paging = commentresult.getPaging();
			// For example, with a total of 45, having 40 listed keeps mode 3 so more can be
			// pulled, while 45 listed sets mode 1.
			if (packs.size() < paging.getTotal())
				refreshListView.setMode(3);
			else
				refreshListView.setMode(1);

			packListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onLoadFailed(Exception e) {
		super.onLoadFailed(e);
		// The page was raised before the failed request, so lowering it makes the next load-more
		// ask for the same page.
		if (isLoadingMore)
			paging.setPage(paging.getPage() - 1);
		isRefreshing = false;
		isLoadingMore = false;
		refreshListView.onRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_packlist);
		setTitleImage(R.drawable.pack_entry_bg);
		emptyView = (TextView) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pack_list);
		listView = (ListView) refreshListView.getRefreshableView();
		packListAdapter = new PackListAdapter(this, R.layout.item_pack_list, packs);
		listView.setAdapter(packListAdapter);
		refreshListView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);

		packList = AddressManager.getInstance().getPackList();
		paging = packList.getPaging();
		// The first load skips refresh, so isRefreshing is false and the first page is appended to
		// the empty list.
		executeTask(loadCallback);
	}

	protected void refresh() {
		isRefreshing = true;
		paging.setPage(1);
		// execute sends packList, so the page has to be written into it before the task runs.
		packList.setPaging(paging);
		executeTask(loadCallback);
	}

	protected void loadMore() {
		isLoadingMore = true;
		paging.setPage(paging.getPage() + 1);
		packList.setPaging(paging);
		executeTask(loadCallback);
	}

	private class PackListLoadCallback extends ClickListener {

		public PackListLoadCallback(PackListActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return packService.loadPacks(packList, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showPacks((CommentResult) result.get("result"));
		}
	}

	private class PackListRefreshListener extends RefreshListener {

		public PackListRefreshListener(PackListActivity hostActivity) {
		}

		public void onRefresh() {
			refresh();
		}

		public void onLoadMore() {
			loadMore();
		}
	}

	private class PackListItemClickListener implements AdapterView.OnItemClickListener {

		public PackListItemClickListener(PackListActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			session.setPack((Pack) packs.get(position));
			startActivity(new Intent(PackListActivity.this, PackInfoActivity.class));
		}
	}
}
