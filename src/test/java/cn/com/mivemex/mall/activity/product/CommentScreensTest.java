/*
 * Tests for the comment screens that run against the stub server, each starting from Shop.reset.
 * The first test picks a product through ProductManager and reads its comment list while logged
 * out. The second test logs in, opens the list of bought products still awaiting a comment, and
 * taps one, which leaves that product set in ProductManager. It then submits forms through write:
 * once with empty text, once to create a review and once to update it. The store's ProductReviews
 * rows are checked after each submit.
 */
package cn.com.mivemex.mall.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.manager.ProductManager;
import cn.com.mivemex.mall.model.GiftOption;
import cn.com.mivemex.mall.model.ProductComment;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

/** A product's comments, the bought products awaiting one, and writing and updating a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
	}


	@Test
	public void aProductsCommentsAreListed() throws Exception {
		// The product is set on the shared ProductManager before the screen is built.
		GiftOption tea = new GiftOption();
		tea.setId(3);
		ProductManager.getInstance().setGiftOption(tea);
		ProductCommentListActivity screen = Robolectric.buildActivity(ProductCommentListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("茶香浓郁，包装精美", ((ProductComment) list.getAdapter().getItem(0)).getContent());

		// Nobody is logged in after the reset, so the top-right action leads to the login screen.
		screen.topRightClick(null);
		assertEquals("cn.com.mivemex.mall.activity.member.MemberLoginActivity",
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBoughtProductGetsACommentThatCanBeUpdated() throws Exception {
		Shop.login();
		CommentProductActivity bought = Robolectric.buildActivity(CommentProductActivity.class).setup().get();
		ListView list = (ListView) bought.findViewById(android.R.id.list);
		// The wait's result is not asserted; the count check on the next line fails instead if
		// nothing loads.
		Ui.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row view for item 0 rather than using a
		// laid-out child.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_button).performClick();
		assertEquals(CommentUpdateActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
		assertEquals("鼓浪屿馅饼礼盒", ProductManager.getInstance().getGiftOption().getName());

		// Empty content is refused with a toast, and nothing is stored.
		write("", "");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		CommentUpdateActivity form = write("很好吃", "好评");
		assertTrue(Ui.waitFor(form::isFinishing));
		// ReferenceSysNo 1 selects the reviews of product 1, the bought gift box.
		List<JsonObject> mine = ApiServer.store().where("ProductReviews", "ReferenceSysNo", "1");
		assertEquals(1, mine.size());
		// The score is the rating of 4 that write sets, stored as the string "4".
		assertEquals("4", Store.s(mine.get(0), "Score"));

		// A second submit for the same product updates the existing review: the row count stays 1
		// and Content1 holds the new text.
		form = write("吃完了，再买", "回购");
		assertTrue(Ui.waitFor(form::isFinishing));
		mine = ApiServer.store().where("ProductReviews", "ReferenceSysNo", "1");
		assertEquals(1, mine.size());
		assertEquals("吃完了，再买", Store.s(mine.get(0), "Content1"));
		// Once the product has a review, a freshly built bought-products screen shows its empty
		// view.
		CommentProductActivity after = Robolectric.buildActivity(CommentProductActivity.class).setup().get();
		assertTrue(Ui.waitFor(() -> after.findViewById(R.id.empty_view).isShown()));
	}

	/**
	 * Builds a new form on each call, fixes the rating at 4, fills in the content and the title,
	 * and submits by calling the handler with no view. The caller decides whether to wait for
	 * isFinishing.
	 */
	static CommentUpdateActivity write(String content, String title) {
		CommentUpdateActivity form = Robolectric.buildActivity(CommentUpdateActivity.class).setup().get();
		((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) form.findViewById(R.id.content)).setText(content);
		((EditText) form.findViewById(R.id.title)).setText(title);
		form.updateComment(null);
		return form;
	}
}
