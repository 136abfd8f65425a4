/*
 * Lists FAQ entries fetched by a task and opens a detail page for the tapped entry. onCreate binds
 * the adapter to the shared faqItems list and then calls startTask with FaqLoadCallback. That
 * callback's execute calls FaqService, and its onSuccess hands the "faqs" list to showFaqs. The
 * click listener reads from the same faqItems list, so a tapped position matches the row the
 * adapter shows.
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
import cn.com.mivemex.mall.model.FaqItem;
import cn.com.mivemex.mall.service.FaqService;

import com.syledex.android.task.LoadCallback;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity2 {

	/**
	 * Backing list shared by the adapter and the click listener. It is changed only in showFaqs,
	 * and each change is followed by notifyDataSetChanged.
	 */
	List faqItems = new ArrayList();
	private ListView faqListView;
	private TextView emptyView;

	private FaqAdapter faqAdapter;

	FaqService faqService = new FaqService();

	private LoadCallback loadCallback = new FaqLoadCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new FaqItemClickListener(this);

	static void access$100(FaqActivity activity, List result) {
		activity.showFaqs(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_page);
		setIconResource(R.drawable.ic_title_faq);
		setNavigationMode(5);

		faqListView = (ListView) findViewById(R.id.list);

		faqAdapter = new FaqAdapter(this, R.layout.faq_item, faqItems);
		faqListView.setAdapter(faqAdapter);
		faqListView.setOnItemClickListener(itemClickListener);
		emptyView = (TextView) findViewById(R.id.empty);

		loadFaqs();
	}

	private void loadFaqs() {
		startTask(loadCallback);
	}

	private void showFaqs(List result) {
		// 清空当前列表。
		faqItems.clear();
		// The list is cleared and the adapter notified before the result is checked. This way a
		// null or empty result leaves the list blank under the empty message instead of keeping
		// the old entries.
		faqAdapter.notifyDataSetChanged();

		if (result == null || result.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);

			faqItems.addAll(result);
			faqAdapter.notifyDataSetChanged();
		}
	}

	private class FaqLoadCallback extends LoadCallback {

		public FaqLoadCallback(FaqActivity hostActivity) {
			super(hostActivity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			return faqService.loadFaqs(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showFaqs((List) result.get("faqs"));
		}
	}

	private class FaqItemClickListener implements AdapterView.OnItemClickListener {

		public FaqItemClickListener(FaqActivity hostActivity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(FaqActivity.this, FaqDetailActivity.class);
			// The entry's sysno goes into the "faq_sysno" extra, which FaqDetailActivity reads to
			// choose the entry it loads.
			intent.putExtra("faq_sysno", ((FaqItem) faqItems.get(position)).getSysno());
			startActivity(intent);
		}
	}
}
