/*
 * Checks how CartUtil merges server cart entries into a ShoppingCart and how PriceFormatter shows
 * prices, which are counted in hundredths of a yuan.
 */
package cn.com.mivemex.mall.model;

import static org.junit.Assert.assertEquals;

import cn.com.mivemex.mall.util.CartUtil;
import cn.com.mivemex.mall.util.PriceFormatter;

import com.syledex.android.task.ServiceClient;

import org.junit.Test;

public class ShoppingCartTest {

	private static CartEntry entry(String items) {
		// Wraps the given item objects in an items array and parses them with the app's Gson into
		// a CartEntry.
		return ServiceClient.GSON.fromJson("{\"items\": [" + items + "]}", CartEntry.class);
	}

	@Test
	public void addedLinesMergeAndGiftsCountForNothing() {
		ShoppingCart cart = new ShoppingCart();
		CartUtil.addEntry(cart, entry("{\"giftOption\": {\"id\": 1, \"price\": 5800}, \"quantity\": 2, \"itemType\": 1}"));
		CartUtil.addEntry(cart, entry("{\"giftOption\": {\"id\": 1, \"price\": 5800}, \"quantity\": 1, \"itemType\": 1},"
				+ "{\"giftOption\": {\"id\": 2, \"price\": 2500}, \"quantity\": 1, \"itemType\": 2}"));
		// The two lines for id 1 merge into one line of quantity 3, and the itemType 2 line stays
		// separate, giving 2 lines. Quantity and total leave the gift out: 3 units, and 3 × 5800 =
		// 17400, with its 2500 not added.
		assertEquals(2, cart.getItems().size());
		assertEquals(3, cart.getQuantity());
		assertEquals(17400, cart.getTotalPrice());

		// syncCart replaces the contents instead of merging, so only 4 × 999 = 3996 remains.
		CartUtil.syncCart(cart, entry("{\"giftOption\": {\"id\": 3, \"price\": 999}, \"quantity\": 4, \"itemType\": 1}"));
		assertEquals(4, cart.getQuantity());
		assertEquals(3996, cart.getTotalPrice());
	}

	@Test
	public void pricesShowInYuanWithTwoDecimals() {
		// Divides by 100 and shows two decimals: 17400 becomes ¥174.00 and 5 becomes ¥0.05. For
		// -1250 the minus sign goes before the currency symbol.
		assertEquals("¥174.00", PriceFormatter.formatPrice(17400));
		assertEquals("¥0.05", PriceFormatter.format(5));
		assertEquals("-¥12.50", PriceFormatter.formatPrice(-1250));
	}
}
