/*
 * Drives three product screens under Robolectric and checks what a tap does: it either puts a
 * product into the shared ShoppingCart singleton or opens ProductInfoActivity with
 * ProductManager's current product set. Each test builds its activity with the extras it needs and
 * waits for the list adapter to reach the expected row count. It then clicks a row or that row's
 * item_button. Shop.reset runs before each test and the static CaptureActivity.code is cleared
 * after it, so neither cart contents nor a scanned code carry over between tests.
 */
package cn.com.mivemex.mall.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ShoppingCart;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Promotions, barcode results and recommendations, each opening a product or putting one into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PromotionScreensTest {

	@Before
	public void setUp() {
		// Resetting first gives each test an empty cart, which the quantity == 1 checks rely on.
		Shop.reset();
	}

	@After
	public void noCode() {
		// CaptureActivity.code is static, so a code set in the barcode test would otherwise reach
		// the tests that follow.
		CaptureActivity.code = null;
	}

	static GiftOption cartProduct() {
		// Reads only the first cart line; each caller adds exactly one product, so index 0 is that
		// product.
		return ((CartItem) ShoppingCart.getInstance().getItems().get(0)).getGiftOption();
	}

	@Test
	public void aPromotionsProductGoesIntoTheCart() throws Exception {
		ActionActivity screen = Robolectric.buildActivity(ActionActivity.class,
				new Intent().putExtra("action_id", 36)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.product_result_list);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 4));
		// getView renders row 1 on its own, so the second of the four promotion products can have
		// its item_button clicked without laying out the list.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_button).performClick();
		assertTrue(Ui.waitFor(() -> ShoppingCart.getInstance().getQuantity() == 1));
		assertEquals("铁观音茶叶", cartProduct().getName());
	}

	@Test
	public void aScannedBarcodeShowsItsProductAndSimilarOnes() throws Exception {
		BarcodeSearchResultActivity screen = Robolectric.buildActivity(BarcodeSearchResultActivity.class,
				new Intent().putExtra("barcode_search", "0000")).setup().get();
		Ui.settle();
		assertTrue(screen.findViewById(R.id.search_empty_view).isShown());
		assertEquals(R.drawable.search_no_result, shadowOf(((ImageView) screen.findViewById(R.id.search_empty_image))
				.getDrawable()).getCreatedFromResId());

		// The code is set before the scan starts, so the CaptureActivity built from the scan
		// intent finishes with this code as its result.
		CaptureActivity.code = "6901000000011";
		screen.continueScan(null);
		ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// Hands the scanner's result code and intent back to the result screen as if it had
		// returned from startActivityForResult, which starts the new search.
		shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		ListView list = (ListView) screen.findViewById(R.id.product_result_list);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 3));
		// Row 2 is the last of the three results; row 0, the scanned product, is the one added to
		// the cart below.
		assertEquals("南普陀素饼", ((GiftOption) list.getAdapter().getItem(2)).getName());

		list.getAdapter().getView(0, null, list).findViewById(R.id.item_button).performClick();
		assertTrue(Ui.waitFor(() -> ShoppingCart.getInstance().getQuantity() == 1));
		assertEquals("鼓浪屿馅饼礼盒", cartProduct().getName());
	}

	@Test
	public void aRecommendedProductOpens() throws Exception {
		RecommendProdutActivity screen = Robolectric.buildActivity(RecommendProdutActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		// Position 1 picks the second recommendation; a null view and id 0 are enough for
		// performItemClick to reach the list's item listener.
		list.performItemClick(null, 1, 0);
		assertEquals(ProductInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("铁观音茶叶", ProductManager.getInstance().getCurrentProduct().getName());
	}
}
