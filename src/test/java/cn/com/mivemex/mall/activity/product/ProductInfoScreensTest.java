/*
 * Tests for the product screen, all run on product 1. Before each test, openProduct resets the
 * shop, puts product 1 in ProductManager, builds the screen and waits for its name. The buy helper
 * types a quantity, clicks buy and settles. serverCart reads the server's cart quantity for
 * product 1 from the store. Login happens part-way through some tests, so the checks before and
 * after it show what changes once a member is signed in.
 */
package cn.com.mivemex.mall.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.manager.ShareManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ShoppingCart;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The product screen: what it shows, the quantity limits, the cart, the favourite, sharing and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoScreensTest {

	/**
	 * Rebuilt by openProduct before every test.
	 */
	ProductInfoActivity screen;

	@Before
	public void openProduct() throws Exception {
		Shop.reset();
		GiftOption product = new GiftOption();
		product.setId(1);
		ProductManager.getInstance().setCurrentProduct(product);
		screen = Robolectric.buildActivity(ProductInfoActivity.class).setup().get();
		// The wait is not asserted, so a product that never loads shows up as failures in the
		// tests themselves.
		Ui.waitFor(() -> "鼓浪屿馅饼礼盒".equals(((TextView) screen.findViewById(R.id.name)).getText().toString()));
	}

	void buy(String quantity) throws Exception {
		((EditText) screen.findViewById(R.id.quantity_edit)).setText(quantity);
		screen.findViewById(R.id.buy_btn).performClick();
		Ui.settle();
	}

	static int serverCart() {
		JsonObject line = ApiServer.store().find("ShoppingCarts", "ProductSysNo", "1");
		// A missing cart row counts as 0.
		return line == null ? 0 : line.get("Quantity").getAsInt();
	}

	@Test
	public void aQuantityWithinTheLimitsGoesIntoTheCart() throws Exception {
		assertEquals("¥58.00", ((TextView) screen.findViewById(R.id.deduct_view)).getText().toString());
		// Quantities must lie between 1 and 5: 7 and 0 are each refused with their own toast.
		buy("7");
		assertEquals("最多购买5件", ShadowToast.getTextOfLatestToast());
		buy("0");
		assertEquals("至少购买1件", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShoppingCart.getInstance().getQuantity());

		buy("2");
		assertEquals(2, ShoppingCart.getInstance().getQuantity());
		// While logged out the purchase only reaches the local cart.
		assertEquals(0, serverCart());
		Shop.login();
		buy("3");
		assertEquals(5, ShoppingCart.getInstance().getQuantity());
		// The local cart now holds 2+3=5, but the server holds only 3, so the 2 bought while
		// logged out were not sent.
		assertEquals(3, serverCart());
	}

	@Test
	public void aSoldOutProductIsNotAdded() throws Exception {
		// Setting the stock to 0 in the store, then sending a new intent, makes the screen reload
		// the product before buying.
		ApiServer.store().find("Products", "SysNo", "1").addProperty("OnlineQty", "0");
		screen.onNewIntent(new Intent());
		Ui.settle();
		buy("1");
		assertEquals("该商品已售完，暂时无法购买", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, ShoppingCart.getInstance().getQuantity());
	}

	@Test
	public void theFavouriteNeedsALogin() throws Exception {
		screen.addFavorite(null);
		assertEquals("cn.com.mivemex.mall.activity.member.MemberLoginActivity",
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The login redirect stores no favourite.
		assertNull(ApiServer.store().find("Wishes", "ProductSysNo", "1"));

		Shop.login();
		screen.addFavorite(null);
		assertTrue(Ui.waitFor(() -> ApiServer.store().find("Wishes", "ProductSysNo", "1") != null));
	}

	@Test
	public void sharingGoesThroughTheShareScreen() throws Exception {
		screen.shareProduct(null);
		screen.shareToWeibo(null);
		// Sharing to Weibo starts the share screen after shareProduct has prepared the content,
		// which includes the product's name.
		assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShareManager.getInstance().getContent().contains("鼓浪屿馅饼礼盒"));

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		// The share button reports success with a toast and finishes the screen.
		share.findViewById(R.id.share_btn).performClick();
		Ui.settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void theDetailPageShowsTheProductsDetail() throws Exception {
		screen.showDetail(null);
		assertEquals(ProductDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
		// The page is read right after setup without any wait, so the detail HTML is loaded during
		// setup.
		String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertNotNull(html);
		assertTrue(html.contains("酥皮绿豆馅"));
	}
}
