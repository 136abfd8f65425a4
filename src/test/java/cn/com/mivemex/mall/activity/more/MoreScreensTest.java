package cn.com.mivemex.mall.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.util.ListSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The more page, settings and the recently viewed products. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
		ProductManager.getInstance().getBrowseHistory().clear();
		AppContext.getInstance().setBrowseHistory("");
	}

	static void view(int productId) {
		GiftOption product = new GiftOption();
		product.setId(productId);
		ProductManager.getInstance().setCurrentProduct(product);
		Robolectric.buildActivity(ProductInfoActivity.class).setup();
	}

	/** Viewed products are kept on the device, newest first, and listed from the server. */
	@Test
	public void viewedProductsAreListedNewestFirst() throws Exception {
		RecentlyViewedActivity none = Robolectric.buildActivity(RecentlyViewedActivity.class).setup().get();
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

		view(3);
		view(1);
		view(3);
		ProductManager.getInstance().getBrowseHistory().clear();
		ListSerializer.load(null);

		RecentlyViewedActivity recent = Robolectric.buildActivity(RecentlyViewedActivity.class).setup().get();
		ListView list = (ListView) recent.findViewById(R.id.grid);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("鼓浪屿馅饼礼盒", ((GiftOption) list.getAdapter().getItem(0)).getName());
		assertEquals("铁观音茶叶", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.product_name)).getText());
		assertEquals(View.GONE, recent.findViewById(R.id.empty).getVisibility());

		list.performItemClick(null, 1, 0);
		assertEquals(ProductInfoActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Integer.valueOf(3), ProductManager.getInstance().getCurrentProduct().getId());
	}
}
