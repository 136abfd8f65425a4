/*
 * Tests for the pack screens, each starting from Shop.reset. The group screen is driven through
 * flat positions of its expanded list: position 0 is the first group's title row and position 1 is
 * that group's first pack. Each click only starts the next screen, so the test builds that screen
 * itself. The pack screen's quantity rule is checked while logged out. The cart is checked after
 * logging in.
 */
package cn.com.mivemex.mall.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.AddressManager;
import cn.com.mivemex.mall.model.CartItem;
import cn.com.mivemex.mall.model.ShoppingCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pack groups, a group's pack list, and a pack's screen putting its products into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PackScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
	}

	@Test
	public void aPackFromItsGroupGoesIntoTheCartProductByProduct() throws Exception {
		PackActivity groups = Robolectric.buildActivity(PackActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.packs);
		// The first group being expanded is the sign that the groups have loaded.
		assertTrue(Ui.waitFor(() -> list.isGroupExpanded(0)));
		list.performItemClick(null, 1, 0);
		// Only the intent is checked; the pack screen below is built separately.
		assertEquals(PackInfoActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

		PackInfoActivity pack = Robolectric.buildActivity(PackInfoActivity.class).setup().get();
		Ui.settle();
		assertEquals("馅饼素饼组合", ((TextView) pack.findViewById(R.id.name)).getText().toString());
		assertEquals(2, ((GridView) pack.findViewById(R.id.pack_grid_view)).getAdapter().getCount());
		((EditText) pack.findViewById(R.id.quantity_edit)).setText("4");
		pack.addToCart(null);
		assertEquals("最多购买3件", ShadowToast.getTextOfLatestToast());

		// The test logs in only after the over-limit check has passed.
		Shop.login();
		((EditText) pack.findViewById(R.id.quantity_edit)).setText("2");
		pack.addToCart(null);
		// The cart gets one line per product of the pack; with 2 packs the two lines hold
		// quantities 2 and 4.
		assertTrue(Ui.waitFor(() -> ShoppingCart.getInstance().getItems().size() == 2));
		assertEquals(2, ((CartItem) ShoppingCart.getInstance().getItems().get(0)).getQuantity());
		assertEquals(4, ((CartItem) ShoppingCart.getInstance().getItems().get(1)).getQuantity());
	}

	@Test
	public void aGroupsTitleOpensAllItsPacks() throws Exception {
		PackActivity groups = Robolectric.buildActivity(PackActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.packs);
		Ui.waitFor(() -> list.isGroupExpanded(0));
		// Position 0 is the group's title row, which opens the group's full pack list instead of a
		// single pack.
		list.performItemClick(null, 0, 0);
		assertEquals(PackListActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());

		PackListActivity all = Robolectric.buildActivity(PackListActivity.class).setup().get();
		ListView packs = (ListView) all.findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> packs.getAdapter().getCount() == 2));
		packs.performItemClick(null, 1, 0);
		// Clicking the second pack records pack 102 in AddressManager.
		assertEquals(102, AddressManager.getInstance().getPack().getId().intValue());
	}
}
