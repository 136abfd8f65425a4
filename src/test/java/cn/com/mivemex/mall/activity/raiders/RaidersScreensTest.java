/*
 * Walks the strategy screens in order: the category list, then the strategy list started from the
 * clicked category, then the strategy page with its product grid. Each later activity is built
 * from the intent its predecessor recorded through shadowOf(...).getNextStartedActivity(), so the
 * extras under test are the ones the screens really pass. The page HTML arrives through
 * WebView.loadDataWithBaseURL, and the products only show once the web view client's
 * onPageFinished has run.
 */
package cn.com.mivemex.mall.activity.raiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Travel strategies: a category lists its strategies, a strategy shows its page and then its products. */
@RunWith(RobolectricTestRunner.class)
public class RaidersScreensTest {

	static String name(ListView list, int position) {
		// Builds the row view for the position through the adapter and reads its item_name text,
		// so a row's label can be checked without laying out the list.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_name)).getText().toString();
	}

	@Test
	public void aCategoryLeadsToAStrategyAndItsProducts() throws Exception {
		Shop.reset();
		RaidersCategoryActivity categories = Robolectric.buildActivity(RaidersCategoryActivity.class).setup().get();
		ListView categoryList = (ListView) categories.findViewById(R.id.raiders_category_list);
		assertTrue(Ui.waitFor(() -> categoryList.getAdapter().getCount() == 3));
		// Position 2 is the third of the three categories, which is the one clicked next.
		assertEquals("人文", name(categoryList, 2));

		categoryList.performItemClick(null, 2, 0);
		RaidersListActivity strategies = Robolectric.buildActivity(RaidersListActivity.class,
				shadowOf(categories).getNextStartedActivity()).setup().get();
		// The strategies sit inside a PullToRefreshListView, so counts and clicks go to its inner
		// refreshable ListView.
		ListView list = ((PullToRefreshListView) strategies.findViewById(R.id.raiders_refresh_list)).getRefreshableView();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("鼓浪屿一日游", name(list, 0));
		assertEquals("南普陀祈福之旅", name(list, 1));

		list.performItemClick(null, 0, 0);
		RaidersInfoActivity info = Robolectric.buildActivity(RaidersInfoActivity.class,
				shadowOf(strategies).getNextStartedActivity()).setup().get();
		WebView page = (WebView) info.findViewById(R.id.raiders_web_view);
		// This only checks that some HTML was loaded; the next line checks that its body starts
		// with the first strategy's title.
		assertTrue(Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><h3>鼓浪屿一日游</h3>"));

		GridView products = (GridView) info.findViewById(R.id.raiders_product_grid);
		// The grid stays hidden while the page has not finished loading.
		assertEquals(View.GONE, products.getVisibility());
		// Robolectric does not finish the load by itself, so the test calls onPageFinished on the
		// screen's own client. The grid then holds 2 products and becomes visible.
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		assertEquals(2, products.getAdapter().getCount());
		assertEquals(View.VISIBLE, products.getVisibility());

		products.performItemClick(null, 1, 0);
		assertEquals(ProductInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("海蛎酥", ProductManager.getInstance().getCurrentProduct().getName());
	}
}
