/*
 * Walks from the brand grid to one brand's products and on to a product page, after Shop.reset().
 * Each list is waited on with Ui.waitFor until it holds three entries, since lists fill only after
 * replies arrive. BrandInfoActivity is built without the grid's intent, so what it shows comes
 * from state set outside that intent.
 */
package cn.com.mivemex.mall.activity.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.product.ProductInfoActivity;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brands, one brand's page with its products, and a product opened from it. */
@RunWith(RobolectricTestRunner.class)
public class BrandScreensTest {

	@Test
	public void aBrandShowsItsProducts() throws Exception {
		Shop.reset();
		BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class).setup().get();
		GridView grid = (GridView) brands.findViewById(R.id.brandgrid);
		assertTrue(Ui.waitFor(() -> grid.getAdapter().getCount() == 3));
		grid.performItemClick(null, 0, 0);
		assertEquals(BrandInfoActivity.class.getName(), shadowOf(brands).getNextStartedActivity().getComponent().getClassName());

		BrandInfoActivity brand = Robolectric.buildActivity(BrandInfoActivity.class).setup().get();
		ListView list = (ListView) brand.findViewById(R.id.giftlist);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("鼓浪屿馅饼", ((GiftOption) list.getAdapter().getItem(0)).getName());
		// Position 2 picks the third product. Its name is then read from ProductManager's current
		// product, not from the row.
		list.performItemClick(null, 2, 0);
		assertEquals(ProductInfoActivity.class.getName(), shadowOf(brand).getNextStartedActivity().getComponent().getClassName());
		assertEquals("海蛎酥", ProductManager.getInstance().getCurrentProduct().getName());
	}
}
