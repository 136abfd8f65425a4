/*
 * Lists comments for the shop selected in UserManager, one page at a time, in a pull-to-refresh
 * list. A pull asks for page 1 and replaces the rows; a load-more asks for the next page and
 * appends. The shared paging object is moved before each request and moved back if a load-more
 * fails. The refreshing and loadingMore flags carry which of the two is running from the listener
 * to the answer, and both the answer and the failure path clear them. The top-right button opens
 * the comment editor when logged in, otherwise the login flow, which comes back through
 * onLoginSuccess.
 */
package cn.com.mivemex.mall.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseListActivity;
import cn.com.mivemex.mall.model.CommentPage;
import cn.com.mivemex.mall.service.CommentListService;
import cn.com.mivemex.mall.widget.PullToRefreshListView;
import cn.com.mivemex.mall.widget.RefreshListener;

import com.syledex.core.common.util.DateUtils;
import com.syledex.core.common.util.page.CommentPaging;
import com.syledex.core.common.util.page.CommentResult;
import com.syledex.android.task.ClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import cn.com.mivemex.mall.manager.UserManager;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MapDetailCommentListActivity extends BaseListActivity {
	private ListView listView;
	PullToRefreshListView refreshView;
	private TextView emptyView;
	private CommentAdapter commentAdapter;
	private List comments = new ArrayList();
	CommentListService commentListService = new CommentListService();
	CommentPage commentPage = new CommentPage();
	CommentPaging paging;
	boolean refreshing;
	boolean loadingMore;

	private ClickListener loadListener = new CommentLoadCallback(this);

	private RefreshListener refreshListener = new CommentRefreshListener(this);

	private void showComments(CommentResult result) {
		refreshView.onRefreshComplete();
		refreshView.setLastTime(DateUtils.formatDateTime(new Date()));
		// Takes the paging the server returned, so the next page number counts from the server's
		// values.
		paging = result.getPaging();

		// An empty page leaves the current rows and adapter untouched and only shows the empty
		// view.
		if (result.getComments().size() == 0) {
			refreshing = false;
			loadingMore = false;
			emptyView.setVisibility(View.VISIBLE);
			refreshView.setMode(1);
		} else {
			// Only a refresh discards old rows; the first load in onCreate and load-more both
			// append.
			if (refreshing) {
				comments.clear();
			}
			refreshing = false;
			loadingMore = false;
			comments.addAll(result.getComments());
			emptyView.setVisibility(View.GONE);
			// Mode 1 when this was the last page, else 3. Example: page size 10 on page 2 of 5
			// with 10 rows gives 3; 7 rows, or page 5 of 5, gives 1.
			if ((result.getComments().size() < paging.getPageSize()) || (paging.getPageNo() == paging.getTotalPages())) {
				refreshView.setMode(1);
			} else {
				refreshView.setMode(3);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * paging must already be set, which onCreate does before its first call.
	 */
	final void loadFirstPage() {
		paging.setPageNo(1);
		executeTask(loadListener);
	}

	final void loadNextPage() {
		// The page number is raised before the request; CommentLoadCallback.onFailure lowers it
		// again when a load-more fails.
		paging.setPageNo(paging.getPageNo() + 1);
		executeTask(loadListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_detail_comment_list);
		setTopBackground(R.drawable.bg_comment);
		setTitleMode(2);
		setTopRightButton(R.drawable.btn_new_orange_selector, R.string.comment_title, android.R.color.white);
		emptyView = (TextView) findViewById(R.id.empty_view);
		refreshView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
		refreshView.setDisableScrollingWhileRefreshing(true);
		refreshView.setOnRefreshListener(refreshListener);
		listView = (ListView) refreshView.getRefreshableView();
		commentAdapter = new CommentAdapter(this,
				R.layout.map_detail_comment_item, comments);
		listView.setAdapter(commentAdapter);
		// paging is taken from commentPage before the first load because loadFirstPage writes the
		// page number into it.
		paging = commentPage.getPaging();
		commentPage.setCommentType(30754);
		loadFirstPage();
	}

	@Override
	public void onLoginSuccess() {
		// After logging in the same check passes, so the editor opens directly.
		topRightClick(null);
	}

	@Override
	public void topRightClick(View view) {
		if (account.isLoggedIn()) {
			Intent intent = new Intent(this,
					MapDetailCommentUpdateActivity.class);
			startActivity(intent);
		} else {
			showLogin();
		}
	}

	/**
	 * Asks for the selected shop's comments at the page paging holds.
	 */
	private class CommentLoadCallback extends ClickListener {

		MapDetailCommentListActivity activity;

		public CommentLoadCallback(MapDetailCommentListActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// The shop id is read from UserManager at request time, and the paging, which
			// showComments may have replaced, is copied back into commentPage before sending.
			activity.commentPage.setProductId(UserManager.getInstance().getSelectedShop().getId());
			activity.commentPage.setPaging(activity.paging);
			return activity.commentListService.loadShopComments(activity.commentPage, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.showComments((CommentResult) result.get("comments"));
		}

		@Override
		protected void onFailure(Exception e) {
			// Undoes loadNextPage's increment: a failed request for page 3 returns paging to page
			// 2, so the next load-more asks for 3 again. A failed refresh keeps page 1.
			if (activity.loadingMore && !activity.refreshing) {
				activity.paging.setPageNo(activity.paging.getPageNo() - 1);
			}
			activity.refreshing = false;
			activity.loadingMore = false;
			activity.refreshView.onRefreshComplete();
		}
	}

	private class CommentRefreshListener extends RefreshListener {

		MapDetailCommentListActivity activity;

		public CommentRefreshListener(MapDetailCommentListActivity activity) {
			this.activity = activity;
		}

		public void onRefresh() {
			// The flag makes showComments clear the old rows before adding page 1.
			activity.refreshing = true;
			activity.loadFirstPage();
		}

		@Override
		public void onLoadMore() {
			activity.loadingMore = true;
			activity.loadNextPage();
		}
	}
}
