/*
 * Mall home screen with a banner gallery (one dot per banner), a keyword search box, barcode
 * scanning, shortcut buttons and three product rows. Each row shows at most four products and
 * comes from actions 38, 37 and 36. LoadListener requests the three actions. On success it takes
 * the banners from the ads held in AppContext, fills each row from ActionService's cached actions,
 * and calls renderSections. renderSections shows the content only when all three row lists are
 * non-null. Otherwise it shows the progress bar and starts ReloadListener, which first sets the
 * rows to an empty list so that the next render goes through. onRefresh hides the content and
 * nulls the rows before it loads again.
 */
package cn.com.mivemex.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.brand.BrandListActivity;
import cn.com.mivemex.mall.activity.product.ActionActivity;
import cn.com.mivemex.mall.activity.product.BarcodeSearchResultActivity;
import cn.com.mivemex.mall.activity.product.CategoryListActivity;
import cn.com.mivemex.mall.activity.product.PackActivity;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.activity.product.ProductListActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.ActionInfo;
import cn.com.mivemex.mall.model.BannerData;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.service.ActionService;
import cn.com.mivemex.mall.util.SectionRenderer;
import cn.com.mivemex.mall.widget.BannerAdapter;
import cn.com.mivemex.mall.widget.SlowScrollGallery;

import com.analytics.agent.AnalyticsAgent;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class MallHomeActivity extends BaseActivity {

	private EditText searchInput;

	private View guideView;

	/**
	 * Singleton that supplies the current city, the ads, the image display options and the
	 * guide-hidden flag.
	 */
	private AppContext userSession = AppContext.getInstance();

	private SlowScrollGallery bannerGallery;
	private BannerAdapter bannerAdapter;

	/**
	 * Holds the banner image URLs that bannerAdapter shows; renderBanner rebuilds it from
	 * bannerItems.
	 */
	private List bannerTitles = new ArrayList();

	/**
	 * Kept in the same order as bannerTitles, so a gallery position indexes both lists.
	 */
	List bannerItems = new ArrayList();

	private LinearLayout dotContainer;

	View contentView;

	ProductManager searchManager = ProductManager.getInstance();

	ProgressBar progressBar;

	private ClickListener loadListener = new LoadListener(this);

	private ClickListener reloadListener = new ReloadListener(this);

	ClickListener homeListener = new HomeListener(this);

	ClickListener brandListener = new BrandListener(this);
	
	/**
	 * Set from string resources in every onCreate; because they are static, all instances share
	 * one copy.
	 */
	public static String sloganA;
	public static String sloganB;
	public static String sloganC;

	public AdapterView.OnItemClickListener bannerClickListener = new BannerItemClickListener(this);

	private LinearLayout firstRow;

	private TextView cityText;

	private LinearLayout secondRow;
	
	private LinearLayout thirdRow;

	/**
	 * Null means the row has no loaded data yet; renderSections checks for that.
	 */
	private List firstRowItems;

	private List secondRowItems;
	
	private List thirdRowItems;
	
	private View.OnKeyListener searchKeyListener = new HomeSearchKeyListener(this);
	
	private View.OnClickListener rowClickListener = new RowClickListener(this);
	
	final void renderSections() {
		// If even one row list is null, the loading path runs instead of the rows.
		if (firstRowItems == null || secondRowItems == null || 
				thirdRowItems == null) {
			showLoading();
		} else {
			contentView.setVisibility(View.VISIBLE);
			
			fillRow(firstRow, firstRowItems);
			fillRow(secondRow, secondRowItems);
			fillRow(thirdRow, thirdRowItems);
		}
		
	}
	
	private void renderBanner() {
		// Cleared and notified first, so the gallery is empty when there are no banners.
		bannerTitles.clear();
		bannerAdapter.notifyDataSetChanged();
		
		if (bannerItems == null || bannerItems.size() == 0) {
			return;
		}
		
		for (Iterator iterator = bannerItems.iterator(); iterator.hasNext();) {
			BannerData banner = (BannerData) iterator.next();

			bannerTitles.add(banner.getImageUrl());
		}

		renderDots();

		bannerAdapter.notifyDataSetChanged();
		
		// With three or more banners the gallery starts on the second one; with one or two it
		// stays on the first.
		if (bannerItems.size() > 2) {
			bannerGallery.setSelection(1);
		}
		
	}
	
	private void renderDots() {
		dotContainer.removeAllViews();
		for (int i = 0; i < bannerTitles.size(); i++) {
			// Each dot is 12 by 12 pixels with a 10-pixel right margin, and there is one dot per
			// banner URL.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					12, 12, 0f);
			params.setMargins(0, 0, 10, 0);
			View dot = new View(this, null);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(R.drawable.dot_bg);
			dotContainer.addView(dot);
		}
	}
	
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		// Starts ReloadListener, which hides this progress bar again when it succeeds.
		startLoad(reloadListener);
	}
	
	private void fillRow(LinearLayout row, List items) {
		row.removeAllViews();
		
		// An empty list leaves the row cleared and shows nothing.
		if (items.size() == 0) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// a row shows at most four items
		for (int i = 0; i < 4 && i < items.size(); i++) {
			GiftOption option = (GiftOption) items.get(i);
			View view = inflater.inflate(R.layout.grid_item, null);

			// The position i is passed on, so each cell is bound knowing its place in the row.
			SectionRenderer.bindView(SectionRenderer.createViewHolder(view, false), i, option, userSession, this, false);

			// The tag carries the product, and RowClickListener reads it back on a tap.
			view.setTag(option);
			view.setOnClickListener(rowClickListener);
			
			row.addView(view);
			
		}
	}

	private void showSecondRow(ActionInfo action) {
		if (action != null) {
			List options = action.getOptions();

			if (options != null) {
				List displayedOptions;
				// Only the first four options are kept. secondRowItems gets its own copy, so later
				// changes to the action's list do not reach it.
				if (options.size() > 4) {
					displayedOptions = new ArrayList();
					displayedOptions.add(options.get(0));
					displayedOptions.add(options.get(1));
					displayedOptions.add(options.get(2));
					displayedOptions.add(options.get(3));
				} else {
					displayedOptions = options;
				}

				secondRowItems = new ArrayList();
				secondRowItems.addAll(displayedOptions);
				
				// A null action or null options leaves secondRowItems unchanged, which is null
				// after a refresh.
				fillRow(secondRow, displayedOptions);
			}
		}
	}

	private void setBanners(List bannerItems) {
		this.bannerItems.clear();
		this.bannerItems.addAll(bannerItems);
		renderBanner();
	}

	private void showFirstRow(ActionInfo action) {
		// Needs a current city with a non-empty name. The last character is dropped, so a
		// three-character name shows only its first two.
		String city = userSession.getCurrentCity().getName();
		String simpleCityName = city.substring(0, city.length() - 1);
		cityText.setText(getString(R.string.action_location, simpleCityName));

		// A null action or null options leaves firstRowItems unchanged, though the city label has
		// already been updated.
		if (action != null) {
			List options = action.getOptions();

			if (options != null) {
				List displayedOptions;
				if (options.size() > 4) {
					displayedOptions = new ArrayList();
					displayedOptions.add(options.get(0));
					displayedOptions.add(options.get(1));
					displayedOptions.add(options.get(2));
					displayedOptions.add(options.get(3));
				} else {
					displayedOptions = options;
				}
				
				firstRowItems = new ArrayList();
				firstRowItems.addAll(displayedOptions);

				fillRow(firstRow, displayedOptions);
			}
		}
	}
	
	private void showThirdRow(ActionInfo action) {
		if (action != null) {
			List options = action.getOptions();

			if (options != null) {
				List displayedOptions;
				if (options.size() > 4) {
					displayedOptions = new ArrayList();
					displayedOptions.add(options.get(0));
					displayedOptions.add(options.get(1));
					displayedOptions.add(options.get(2));
					displayedOptions.add(options.get(3));
				} else {
					displayedOptions = options;
				}

				thirdRowItems = new ArrayList();
				thirdRowItems.addAll(displayedOptions);
				
				fillRow(thirdRow, displayedOptions);
				
			}
		}
	}
	
	private void loadHomeData() {
		startLoad(loadListener);
	}
	
	public void hideGuideView(View v) {
		// Saved in AppContext, so onCreate keeps the guide hidden on later visits.
		userSession.setGuideHidden(true);
		guideView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Setting the rows to null makes renderSections treat them as not loaded until
		// LoadListener refills them.
		contentView.setVisibility(View.GONE);
		firstRowItems = null;
		secondRowItems = null;
		thirdRowItems = null;
		
		loadHomeData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mall_home;
	}

	@Override
	protected void onEmptyState() {

	}
	
	public void keywordSearch(View v) {
		String keyword = searchInput.getText().toString();
		// Only a truly empty box is rejected; the text is not trimmed, so spaces are searched.
		if (keyword.length() == 0) {
			showToast(R.string.error_empty_keyword);
			return;
		}
		
		AnalyticsAgent.onEvent(this, "HomeSearchClick");
		
		// The request is stored on the ProductManager singleton, and the intent to
		// ProductListActivity carries no extras.
		BrandInfo request = new BrandInfo();
		request.setKeyword(keyword);
		request.setKeywordSearch(true);
		
		searchManager.setSearchRequest(request);
		
		Intent intent = new Intent(this, ProductListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefreshRequested() {
		
	}

	
	@Override
	protected void onLoadError() {
		
	}

	public void searchBarcode(View v) {
		// Request code 0 is the one onActivityResult matches for the scanner.
		startActivityForResult(new Intent(this, CaptureActivity.class), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The scanner's "barcode" extra is passed on under "barcode_search".
				String barcode = data.getStringExtra("barcode");
				
				Intent intent = new Intent(this, BarcodeSearchResultActivity.class);
				intent.putExtra("barcode_search", barcode);
				
				startActivity(intent);
			}
		}
	}
	
	public void showBrand(View button) {
		AnalyticsAgent.onEvent(this, "BrandClick");
		
		Intent intent = new Intent(this, BrandListActivity.class);
		startActivity(intent);
	}
	
	public void showCategory(View button) {
		AnalyticsAgent.onEvent(this, "CategoryClick");
		
		Intent intent = new Intent(this, CategoryListActivity.class);
		startActivity(intent);
	}
	
	public void showNewProduct(View button) {
		AnalyticsAgent.onEvent(this, "NewProductClick");
		
		Intent intent = new Intent(this, ActionActivity.class);
		// Action 38 is also the one that fills the first row in LoadListener; 37 and 36 below fill
		// the second and third rows.
		intent.putExtra("action_id", 38);
		startActivity(intent);
	}
	
	public void showHotSaleProduct(View button) {
		AnalyticsAgent.onEvent(this, "HotSaleClick");
		
		Intent intent = new Intent(this, ActionActivity.class);
		intent.putExtra("action_id", 37);
		startActivity(intent);
	}
	
	public void showSpecialProduct(View button) {
		AnalyticsAgent.onEvent(this, "SpecialProductClick");
		
		Intent intent = new Intent(this, ActionActivity.class);
		intent.putExtra("action_id", 36);
		startActivity(intent);
	}
	
	public void showPack(View button) {
		Intent intent = new Intent(this, PackActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected int getMenuIndex() {
		// MainActivity's selectTab maps this index to the home tab.
		return 2;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sloganA = getString(R.string.slogan_a);
		sloganB = getString(R.string.slogan_b);
		sloganC = getString(R.string.slogan_c);
		
		// The adapter wraps bannerTitles, so later changes to that list show after
		// notifyDataSetChanged.
		if (bannerAdapter == null) {
			bannerAdapter = new BannerAdapter(this, R.layout.round_corner_imagebutton_gallery,
					bannerTitles, userSession.getDisplayOptions(), R.drawable.ad_default_image);
		}
		
		bannerGallery = (SlowScrollGallery) findViewById(R.id.banner);
		bannerGallery.setScaleUnselected(true);
		bannerGallery.setAdapter(bannerAdapter);
		bannerGallery.setOnItemClickListener(bannerClickListener);
		
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		
		searchInput = (EditText) findViewById(R.id.keyword_search_input);
		searchInput.setOnKeyListener(searchKeyListener);
		
		contentView = findViewById(R.id.content);
		
		progressBar = (ProgressBar) findViewById(R.id.progressDialog);
		
		firstRow = (LinearLayout) findViewById(R.id.grid_row0);
		
		cityText = (TextView) findViewById(R.id.action_location);
		
		secondRow = (LinearLayout) findViewById(R.id.grid_row1);
		thirdRow = (LinearLayout) findViewById(R.id.grid_row2);
		
		guideView = findViewById(R.id.mall_home_guide_container);
		boolean hideGuide = userSession.isGuideHidden();
		guideView.setVisibility(hideGuide ? View.GONE : View.VISIBLE);
		
		// When banners are already in memory they are rendered from there, and renderSections
		// still starts a reload if any row is null. Otherwise the full load runs.
		if (bannerItems.size() > 0) {
			renderBanner();
			renderSections();
		}else {
			loadHomeData();
		}
		
	}

	/**
	 * The three rows' actions (new, hot sale, special), shown with the banner ads loaded at start.
	 */
	private class LoadListener extends ClickListener {

		/**
		 * Each listener has its own ActionService, and onSuccess reads the cached actions back
		 * from that same instance.
		 */
		ActionService actionService = new ActionService();

		LoadListener(MallHomeActivity activity) {
			super(activity);
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// All three actions are requested, but only the request id of the last one is
			// returned.
			actionService.loadAction(38, client);
			actionService.loadAction(37, client);
			return actionService.loadAction(36, client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			// The banners come from the ads that AppContext already holds, not from this request.
			setBanners(userSession.getAds());
			showFirstRow(actionService.getCachedAction(38));
			showSecondRow(actionService.getCachedAction(37));
			showThirdRow(actionService.getCachedAction(36));
			// If any action was missing, its row list is still null here, and renderSections falls
			// into showLoading and ReloadListener.
			renderSections();
		}
	}

	private class ReloadListener extends LoadListener {

		ReloadListener(MallHomeActivity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			progressBar.setVisibility(View.GONE);
			// All three rows are set to one shared empty list before the normal success path runs.
			// A row whose action has options gets its own list; the others stay empty, so
			// renderSections shows the content instead of starting another reload.
			firstRowItems = secondRowItems = thirdRowItems = new ArrayList();
			super.onSuccess(requestId, result);
		}
	}

	private class HomeListener extends ClickListener {

		HomeListener(MallHomeActivity activity) {
			super(activity);
		}
	}

	private class BrandListener extends ClickListener {

		BrandListener(MallHomeActivity activity) {
			super(activity);
		}
	}

	/**
	 * A banner opens its action.
	 */
	private class BannerItemClickListener implements AdapterView.OnItemClickListener {

		BannerItemClickListener(MallHomeActivity activity) {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MallHomeActivity.this, ActionActivity.class);
			// The position indexes bannerItems, which is kept in step with the URLs shown in the
			// gallery.
			intent.putExtra("action_id", ((BannerData) bannerItems.get(position)).getActionId());
			startActivity(intent);
		}
	}

	/**
	 * A product of the rows opens its page.
	 */
	private class RowClickListener implements View.OnClickListener {

		RowClickListener(MallHomeActivity activity) {
		}

		public void onClick(View view) {
			// The tapped product is handed over through ProductManager, and the intent carries no
			// extras.
			searchManager.setCurrentProduct((GiftOption) view.getTag());
			startActivity(new Intent(MallHomeActivity.this, ProductInfoActivity.class));
		}
	}

	/**
	 * Enter in the search box searches.
	 */
	private class HomeSearchKeyListener implements View.OnKeyListener {

		HomeSearchKeyListener(MallHomeActivity activity) {
		}

		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Other keys return false so the text box still handles them. Enter is consumed on key
			// down and key up, but only key up searches, so one press runs one search.
			if (keyCode != KeyEvent.KEYCODE_ENTER) {
				return false;
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				keywordSearch(view);
			}
			return true;
		}
	}
}
