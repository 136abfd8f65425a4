package cn.com.mivemex.mall.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.order.Buyer;
import cn.com.mivemex.mall.activity.order.OrderActivity;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

	private static String text(CartActivity cart, int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	private static String quantity(String productSysNo) {
		return String.valueOf(ApiServer.store().find("MallCartItems", "ProductSysNo", productSysNo).get("Quantity"));
	}

	@Test
	public void changesAQuantityRemovesALineAndChecksOut() throws Exception {
		Buyer.login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> ShoppingCart.getInstance().getQuantity() == 3));
		ListView list = (ListView) cart.findViewById(R.id.cartlist);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("¥141.00", text(cart, R.id.sum_price));

		list.performItemClick(list.getChildAt(0), 0, 0);
		cart.addNumber(null);
		cart.confirmChangeQuantity(null);
		assertTrue(Ui.waitFor(() -> text(cart, R.id.sum_price).equals("¥199.00")));
		assertEquals("3", quantity("1"));

		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.cart_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> ShoppingCart.getInstance().getItems().size() == 1));
		assertEquals(1, ApiServer.store().where("MallCartItems", "CustomerSysNo", "1").size());

		cart.showOrder(null);
		assertTrue(Ui.waitFor(() -> AppSession.getInstance().getOrder() != null));
		assertEquals(OrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		assertEquals(17400, AppSession.getInstance().getOrder().getProductPrice());
	}

	@Test
	public void anEmptiedCartShowsItsEmptyPanel() throws Exception {
		Buyer.login();
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> !ShoppingCart.getInstance().isEmpty()));
		cart.findViewById(R.id.top_right_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cart.getString(R.string.clear_cart_confirm), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Ui.waitFor(() -> cart.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, cart.findViewById(R.id.cart).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.top_right_button).getVisibility());
		assertTrue(ApiServer.store().where("MallCartItems", "CustomerSysNo", "1").isEmpty());
	}

	@Test
	public void aCheckoutTheServerRefusesShowsItsFirstMessage() throws Exception {
		Buyer.login();
		ApiServer.store().find("Products", "SysNo", "1").addProperty("OnlineQty", "1");
		CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> !ShoppingCart.getInstance().isEmpty()));
		cart.showOrder(null);
		assertTrue(Ui.waitFor(() -> "鼓浪屿馅饼礼盒库存不足".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, AppSession.getInstance().getOrder());
		assertEquals(null, shadowOf(cart).getNextStartedActivity());
	}
}
