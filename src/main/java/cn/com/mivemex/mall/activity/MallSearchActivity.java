/*
 * Search tab (menu index 8). On create it loads the hot keywords into a multi-column list. A typed
 * keyword, sent with Enter or the search button, or a tapped hot keyword is stored as a
 * keyword-search request in ProductManager before ProductListActivity opens. Barcode scanning goes
 * through CaptureActivity and opens the barcode result screen with the scanned code.
 */
package cn.com.mivemex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.product.BarcodeSearchResultActivity;
import cn.com.mivemex.mall.activity.product.ProductListActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.service.ProductService;
import cn.com.mivemex.mall.widget.MultiColumnListView;
import cn.com.mivemex.mall.widget.ResultClickListener;

import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MallSearchActivity extends BaseActivity {

	static final String TAG = MallSearchActivity.class.getName();
	
	private EditText keywordInput;
	
	private MultiColumnListView resultList;
	
	private ResultAdapter resultAdapter;
	
	ProductService searchService = new ProductService();
	
	/**
	 * One request object is reused: each search overwrites its keyword and stores the same object
	 * in ProductManager again.
	 */
	private BrandInfo searchParams = new BrandInfo();
	
	private ProductManager searchManager = ProductManager.getInstance();
	
	/**
	 * Backing list of the adapter, holding keyword strings that ResultItemClickListener casts back
	 * to String.
	 */
	List results = new ArrayList();
	
	private ResultClickListener resultClickListener = new ResultItemClickListener(this);
	
	private ClickListener dataListener = new DataLoadListener(this);
	
	private void loadResults() {
		startLoad(dataListener);
	}

	private void showResults(List values) {
		// A null or empty response keeps the current list; a non-empty one replaces it.
		if (values != null && values.size() != 0) {
			results.clear();
			
			results.addAll(values);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	private View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	@Override
	public void onRefresh() {
		// A refresh only reloads the hot keywords.
		loadResults();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_mall;
	}

	@Override
	public void onRefreshRequested() {
		
	}
	
	private void startSearch(String keyword) {
		searchParams.setKeyword(keyword);
		searchParams.setKeywordSearch(true);
		
		searchManager.setSearchRequest(searchParams);
		
		Intent intent = new Intent(MallSearchActivity.this,
				ProductListActivity.class);
		
		startActivity(intent);
	}
	
	public void keywordSearch(View v) {
		String keyword = keywordInput.getText().toString();
		
		// Only a truly empty box is rejected; spaces are not trimmed.
		if (keyword.length() == 0) {
			showToast(R.string.error_empty_keyword);
			return;
		}
		
		startSearch(keyword);
	}
	
	public void searchBarcode(View v) {
		// Request code 0 is the one onActivityResult matches for the scanner.
		startActivityForResult(new Intent(this, CaptureActivity.class), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String barcode = data.getStringExtra("barcode");
				
				Intent intent = new Intent(this, BarcodeSearchResultActivity.class);
				intent.putExtra("barcode_search", barcode);
				
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected int getMenuIndex() {
		// MainActivity's selectTab maps 8 to tab position 3, the search tab.
		return 8;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleImage(R.drawable.search_title);
		
		// The adapter and the listeners are attached before loadResults, so the first response has
		// a view to fill.
		resultAdapter = new ResultAdapter(this, R.layout.right_search_result_item, results);
		resultList = (MultiColumnListView) findViewById(R.id.result_list);
		
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(resultClickListener);
		
		keywordInput = (EditText) findViewById(R.id.keyword_search_input);
		keywordInput.setOnKeyListener(keyListener);
		
		loadResults();
	}

	/**
	 * The keywords searched most.
	 */
	private class DataLoadListener extends ClickListener {

		DataLoadListener(MallSearchActivity activity) {
			super(activity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Returns the request id; the keywords arrive in onSuccess under "keywords".
			return searchService.loadHotKeywords(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			showResults((List) result.get("keywords"));
		}
	}

	/**
	 * A keyword tapped is searched.
	 */
	private class ResultItemClickListener extends ResultClickListener {

		ResultItemClickListener(MallSearchActivity activity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes results, which holds the keyword shown in that cell.
			startSearch((String) results.get(position));
		}
	}

	/**
	 * Enter in the keyword box searches.
	 */
	private class SearchKeyListener implements View.OnKeyListener {

		SearchKeyListener(MallSearchActivity activity) {
		}

		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (keyCode != KeyEvent.KEYCODE_ENTER) {
				return false;
			}
			// Search runs on key up only; key down is still consumed, so one press searches once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				keywordSearch(view);
			}
			return true;
		}
	}
}
