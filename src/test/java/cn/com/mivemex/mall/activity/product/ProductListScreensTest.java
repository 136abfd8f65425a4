/*
 * Tests for the category, product list, filter and brand screens, each starting from Shop.reset.
 * The tests set up a query through ProductManager or the screens, then build a fresh
 * ProductListActivity through openList and compare the product names it holds. names flattens a
 * list into one string of names, each followed by ';', so that a whole list or page can be
 * compared with a single string. Screens that would normally be started by an intent are built
 * directly after the intent is checked.
 */
package cn.com.mivemex.mall.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.BrandInfo;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Categories, the product list (sort, paging) and its filter with the brand list. */
@RunWith(RobolectricTestRunner.class)
public class ProductListScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
	}

	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Items are read from the adapter, so only rows the adapter holds are counted, whether or
		// not they have views.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((GiftOption) list.getAdapter().getItem(i)).getName()).append(';');
		}
		// Each name ends with ';', including the last, so one product reads "铁观音茶叶;".
		return names.toString();
	}

	static ProductListActivity openList() throws Exception {
		final ProductListActivity screen = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		// Returns once products have arrived or the empty view shows, so it does not hang on a
		// search with no results; the wait's result is not checked.
		Ui.waitFor(() -> screen.products.size() > 0 || screen.findViewById(R.id.empty_view).isShown());
		return screen;
	}

	@Test
	public void aSubCategoryOpensItsProducts() throws Exception {
		CategoryListActivity screen = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.category_list_view);
		Ui.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		// Expands group 1, then the child view is built from the adapter and clicked directly,
		// since no child row is laid out.
		list.performItemClick(null, 1, 0);
		screen.adapter.getChildView(1, 0, true, null, list).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		// The sub-category holds a single product.
		assertEquals("铁观音茶叶;", names((ListView) openList().findViewById(android.R.id.list)));
	}

	@Test
	public void theListSortsByPriceAndLoadsTheNextPageWhenPulledUp() throws Exception {
		BrandInfo query = new BrandInfo();
		query.setCategoryId(1);
		// A page size of 2 makes category 1 span two pages.
		query.getPaging().setPageSize(2);
		ProductManager.getInstance().setSearchRequest(query);
		ProductListActivity screen = openList();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals("鼓浪屿馅饼礼盒;海蛎酥;", names(list));

		screen.priceClick(null);
		// Sorting by price reloads the first page as the two cheapest items.
		Ui.waitFor(() -> names(list).startsWith("海蛎酥;南普陀素饼;"));
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.list_view);
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp; the finger goes down at y 300 and is dragged up by 200
		// pixels to y 100, which pulls up the list's bottom and asks for page two.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 250, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		// Page two appends the one remaining product, giving three names.
		assertTrue(Ui.waitFor(() -> names(list).equals("海蛎酥;南普陀素饼;鼓浪屿馅饼礼盒;")));
	}

	@Test
	public void theFilterTakesABrandAndAPriceRange() throws Exception {
		BrandInfo query = new BrandInfo();
		query.setCategoryId(1);
		ProductManager.getInstance().setSearchRequest(query);
		// The same query object serves both as the search request and as the current brand.
		ProductManager.getInstance().setBrand(query);
		ProductFilterActivity filter = Robolectric.buildActivity(ProductFilterActivity.class).setup().get();
		filter.showBrandList(null);
		assertEquals(CategoryBrandActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

		CategoryBrandActivity brands = Robolectric.buildActivity(CategoryBrandActivity.class).setup().get();
		ListView brandList = (ListView) brands.findViewById(R.id.category_brand_list);
		Ui.waitFor(() -> brandList.getAdapter().getCount() == 3);
		brandList.performItemClick(null, 0, 0);
		// Picking a brand closes the brand screen.
		assertTrue(brands.isFinishing());
		// Called directly, so the filter screen picks up the chosen brand and shows it on its
		// button.
		filter.onResume();
		assertEquals("鼓浪屿馅饼", ((Button) filter.findViewById(R.id.filter_brand_btn)).getText().toString());

		((EditText) filter.findViewById(R.id.filter_minprice)).setText("60");
		((EditText) filter.findViewById(R.id.filter_maxprice)).setText("20");
		filter.submitFilter(null);
		assertEquals("最低价不能高于最高价", ShadowToast.getTextOfLatestToast());
		// A minimum of 60 above a maximum of 20 is refused with a toast, and no list is opened.
		assertNull(shadowOf(filter).getNextStartedActivity());

		((EditText) filter.findViewById(R.id.filter_minprice)).setText("10");
		((EditText) filter.findViewById(R.id.filter_maxprice)).setText("60");
		filter.submitFilter(null);
		assertEquals(ProductListActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
		// With the brand and a price range of 10 to 60, the list shows two products of category 1.
		assertEquals("鼓浪屿馅饼礼盒;海蛎酥;", names((ListView) openList().findViewById(android.R.id.list)));
	}
}
