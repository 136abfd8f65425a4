/*
 * A paged comment list for the GiftOption stored in ProductManager, with a title-bar button for
 * writing a comment. onCreate reads the isPack extra and the product, points paging at the query's
 * paging, and calls refresh. refresh and loadMore set the page and run loadCallback, which puts
 * paging and the comment type into query and sends it. showComments takes the result's paging as
 * the current one and merges the items, replacing them on a refresh. The button opens
 * CommentUpdateActivity for a logged-in user and otherwise shows the login, coming back through
 * resumeAfterLogin.
 */
package cn.com.mivemex.mall.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseListActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.CommentPage;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.CommentListService;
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

public class ProductCommentListActivity extends BaseListActivity {
	private ListView listView;
	private ProductCommentAdapter commentAdapter;
	private List comments;
	private GiftOption product;
	private ProductManager session;
	boolean isRefreshing;
	boolean isLoadingMore;
	boolean isPack;
	private TextView emptyView;
	PullToRefreshListView refreshListView;
	CommentListService commentService;
	CommentPaging paging;
	CommentPage query;
	private ClickListener loadCallback;
	private RefreshListener refreshListener;

	/**
	 * The fields are set up here, before onCreate, so the callbacks exist by the time refresh
	 * runs.
	 */
	public ProductCommentListActivity() {
		comments = new ArrayList();
		session = ProductManager.getInstance();
		commentService = new CommentListService();
		query = new CommentPage();
		loadCallback = new ProductCommentLoadCallback(this);
		refreshListener = new ProductCommentRefreshListener(this);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_pc_list);
		setTitleImage(R.drawable.titlebar_bg);
		setCurrentTab(2);
		setTopRightButton(R.drawable.titlebar_member, R.string.btn_add_comment,
				android.R.color.white);
		emptyView = (TextView) findViewById(R.id.empty_view);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refreshListView.setDisableScrollingWhileRefreshing(true);
		refreshListView.setOnRefreshListener(refreshListener);
		listView = (ListView) refreshListView.getRefreshableView();
		commentAdapter = new ProductCommentAdapter(this,
				R.layout.item_product_comment, comments);
		listView.setAdapter(commentAdapter);
		// A missing extra reads as false, which asks for type 0 comments.
		isPack = getIntent().getBooleanExtra("isPack", false);
		product = session.getGiftOption();
		paging = query.getPaging();
		// The product must already be in ProductManager, and its id is narrowed to an int for the
		// query.
		query.setProductId(product.getId().intValue());
		refresh();
	}

	private void showComments(CommentResult commentresult) {
		refreshListView.onRefreshComplete();

		Date date = new Date();
		refreshListView.setLastTime(DateUtils.formatDateTime(date));

		// From here on, paging is the result's object rather than query's, which is why execute
		// copies it back into query before each request.
		paging = commentresult.getPaging();
		// An empty page sets mode 1. A refresh clears the list; the empty view shows only when nothing is listed.
		if (commentresult.getItems().size() == 0) {
			if (isRefreshing)
				comments.clear();
			isRefreshing = false;
			isLoadingMore = false;
			emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			refreshListView.setMode(1);
			commentAdapter.notifyDataSetChanged();
		} else {
			if (isRefreshing)
				comments.clear();
			isRefreshing = false;
			isLoadingMore = false;
			comments.addAll(commentresult.getItems());
			emptyView.setVisibility(View.GONE);
			// Getting fewer items than the page size also ends paging; for example, a page size of
			// 20 with 12 items sets mode 1 even if the page count says there is more.
			if (commentresult.getItems().size() < paging.getPageSize()
					|| paging.getPage() == paging.getTotal())
				refreshListView.setMode(1);
			else
				refreshListView.setMode(3);
			commentAdapter.notifyDataSetChanged();
		}
	}

	final void refresh() {
		paging.setPage(1);
		executeTask(loadCallback);
	}

	final void loadMore() {
		paging.setPage(paging.getPage() + 1);
		executeTask(loadCallback);
	}

	@Override
	protected void onLoadFailed(Exception e) {
		super.onLoadFailed(e);
		// Undoes the page raise from loadMore, so a later load-more asks for the failed page
		// again.
		if (isLoadingMore)
			paging.setPage(paging.getPage() - 1);
		isRefreshing = false;
		isLoadingMore = false;
		refreshListView.onRefreshComplete();
	}

	@Override
	public void resumeAfterLogin() {
		// Repeats the button tap once login completes, so the user goes on to the form.
		topRightClick(null);
	}

	@Override
	public void topRightClick(View view) {
		if (userSession.isLoggedIn()) {
			Intent intent = new Intent(this, CommentUpdateActivity.class);
			startActivity(intent);
		} else {
			showLogin();
		}
	}

	/**
	 * Sends the page that paging names; pack comments are type 1.
	 */
	private class ProductCommentLoadCallback extends ClickListener {

		public ProductCommentLoadCallback(ProductCommentListActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Must be set on every request, since showComments swaps paging for the result's
			// object.
			query.setPaging(paging);
			query.setCommentType(isPack ? 1 : 0);
			return commentService.loadComments(query, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showComments((CommentResult) result.get("result"));
		}
	}

	private class ProductCommentRefreshListener extends RefreshListener {

		public ProductCommentRefreshListener(ProductCommentListActivity hostActivity) {
		}

		public void onRefresh() {
			// The flag is set before refresh so showComments clears the old rows; the refresh in
			// onCreate leaves it false and appends to the empty list.
			isRefreshing = true;
			refresh();
		}

		public void onLoadMore() {
			isLoadingMore = true;
			loadMore();
		}
	}
}
