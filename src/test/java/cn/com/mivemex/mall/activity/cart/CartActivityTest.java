/*
 * Exercises the cart screen for a logged-in buyer. Each test calls Buyer.login(), builds
 * CartActivity, waits until the cart has loaded, then drives the screen and checks both its views
 * and the rows in ApiServer.store(). Click handlers are called directly with a null View, and
 * dialogs are answered through ShadowAlertDialog. The store is expected to start with one line for
 * product 4 at quantity 2, totalling ¥36.00, so each unit costs ¥18.00.
 */
package cn.com.mivemex.mall.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.order.Buyer;
import cn.com.mivemex.mall.activity.order.OrderActivity;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.ShoppingCart;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

	/**
	 * Reads the current text of a TextView by id. It is called inside waitFor lambdas, so the
	 * total is read again on every poll.
	 */
	private static String text(CartActivity cart, int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	/**
	 * The quantity of the product 4 line as the server holds it. It tells a change made only on
	 * screen apart from one that was saved.
	 */
	private static String quantity() {
		return ApiServer.store().find("ShoppingCarts", "ProductSysNo", "4").get("Quantity").getAsString();
	}

	@Test
	public void changesAQuantityThenRemovingTheLineLeavesTheEmptyPanel() throws Exception {
		Buyer.login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cartlist);
		assertTrue(Ui.waitFor(() -> text(cart, R.id.sum_price).equals("¥36.00")));
		assertEquals(2, ShoppingCart.getInstance().getQuantity());
		// populateItems makes the ListView create its rows, so getChildAt works without a real
		// layout pass.
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		((EditText) cart.findViewById(R.id.change_quantity)).setText("");
		cart.addNumber(null);
		cart.reduceNumber(null);
		cart.confirmChangeQuantity(null);
		assertEquals("至少购买1件", ShadowToast.getTextOfLatestToast());
		assertEquals("2", quantity());
		((EditText) cart.findViewById(R.id.change_quantity)).setText("2");
		cart.addNumber(null);
		cart.confirmChangeQuantity(null);
		assertTrue(Ui.waitFor(() -> text(cart, R.id.sum_price).equals("¥54.00")));
		assertEquals("3", quantity());

		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.cart_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, cart.findViewById(R.id.cart).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.top_right_button).getVisibility());
		// Deleting the only line leaves customer 1 with no cart rows, and both the cart panel and
		// the top right button are hidden.
		assertTrue(ApiServer.store().where("ShoppingCarts", "CustomerSysNo", "1").isEmpty());
	}

	@Test
	public void eachOfTwoLinesShowsItsNamePriceQuantityAndDeleteAcrossTheList() throws Exception {
		Buyer.login();
		// A second line, product 2 at quantity 1, is added before the screen is built, so the cart
		// loads with two rows.
		JsonObject line = new JsonObject();
		line.addProperty("CustomerSysNo", "1");
		line.addProperty("ProductSysNo", "2");
		line.addProperty("Quantity", "1");
		ApiServer.store().add("ShoppingCarts", line);
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		ListView list = (ListView) cart.findViewById(R.id.cartlist);
		assertTrue(Ui.waitFor(() -> list.getChildCount() == 2));
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			// Each row must span the list's width, and each of its four fields must have a width
			// and be shown.
			assertEquals(list.getWidth(), row.getWidth());
			for (int id : new int[] {R.id.cart_item_name, R.id.cart_item_price, R.id.cart_item_quantity, R.id.cart_item_delete}) {
				assertTrue(row.findViewById(id).getWidth() > 0 && row.findViewById(id).isShown());
			}
		}
		// The second row is the line added above.
		assertEquals("南普陀素饼", ((TextView) list.getChildAt(1).findViewById(R.id.cart_item_name)).getText().toString());
	}

	@Test
	public void clearingTheCartEmptiesItOnTheServer() throws Exception {
		Buyer.login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> !ShoppingCart.getInstance().isEmpty()));
		cart.findViewById(R.id.top_right_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The message is compared with the string resource, not with literal text.
		assertEquals(cart.getString(R.string.clear_cart_confirm), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE));
		assertTrue(ApiServer.store().where("ShoppingCarts", "CustomerSysNo", "1").isEmpty());
	}

	@Test
	public void aCheckoutOverTheStockShowsTheServersMessageThenOneWithinItOpensTheOrder() throws Exception {
		Buyer.login();
		// Stock for product 4 is set to 1, below the cart's 2 units. Checkout is then refused with
		// the server's stock message, and no order is kept in AppSession.
		ApiServer.store().find("Products", "SysNo", "4").addProperty("OnlineQty", "1");
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> !ShoppingCart.getInstance().isEmpty()));
		cart.showOrder(null);
		assertTrue(Ui.waitFor(() -> "海蛎酥库存不足".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, AppSession.getInstance().getOrder());

		// With stock raised to 200, the same cart checks out. 3600 is ¥36.00, the price of 2
		// units, held in hundredths.
		ApiServer.store().find("Products", "SysNo", "4").addProperty("OnlineQty", "200");
		cart.showOrder(null);
		assertTrue(Ui.waitFor(() -> AppSession.getInstance().getOrder() != null));
		assertEquals(OrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3600, AppSession.getInstance().getOrder().getProductPrice());
	}
}
