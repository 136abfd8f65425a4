/*
 * Tests the help centre and hot spots screens on a reset shop. Navigation targets are read from
 * the intents each screen starts, and list rows are read by asking the adapter for a fresh row
 * view. Feedback needs a login, which is faked behind the screen and answered with RESULT_OK. Hot
 * spots are also checked for paging.
 */
package cn.com.mivemex.mall.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Shop;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.activity.member.FeedbackActivity;
import cn.com.mivemex.mall.activity.member.MemberLoginActivity;
import cn.com.mivemex.mall.widget.PullToRefreshListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The help centre's FAQ and hot spots, each list opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	@Before
	public void setUp() {
		Shop.reset();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * This asks the adapter for a new row view (with no convertView), so a row can be read whether
	 * or not the list has laid it out.
	 */
	static String row(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.item_name);
	}

	/**
	 * Builds the screen from the intent that `from` started last. getNextStartedActivity removes
	 * that intent, so each call takes the next one.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The help centre opens its pages; feedback asks for a login first and opens once it succeeds. */
	@Test
	public void feedbackWaitsForALogin() throws Exception {
		HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		help.useHelp(null);
		assertEquals(FaqActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		// No member is logged in, so feedback starts the login screen first.
		help.feedbackClick(null);
		Intent login = shadowOf(help).getNextStartedActivity();
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());

		Shop.login();
		// Shop.login() logs in behind the screen. The RESULT_OK for the kept login intent then
		// makes the help centre start feedback.
		shadowOf(help).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndDialsTheServiceNumber() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本：1.0", text(about.getWindow().getDecorView(), R.id.version));
		about.callMiveMex(null);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills the dialler with the tel: URI; it does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void aQuestionOpensItsAnswer() throws Exception {
		FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
		ListView list = (ListView) faq.findViewById(R.id.list);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("如何下单？", row(list, 0));

		// Position 2 is the last of the three questions.
		list.performItemClick(null, 2, 0);
		FaqDetailActivity detail = next(faq, FaqDetailActivity.class);
		assertTrue(Ui.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.faq_question).equals("支持哪些支付方式？")));
		assertEquals("支持支付宝、微信支付、银联支付和现场支付。", text(detail.getWindow().getDecorView(), R.id.faq_answer));
	}

	@Test
	public void aHotSpotOpensItsPage() throws Exception {
		HotSpotActivity hot = Robolectric.buildActivity(HotSpotActivity.class).setup().get();
		// The pull-to-refresh widget wraps a ListView, and rows are read from that inner list.
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.hotspot_list)).getRefreshableView();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 4));
		assertEquals("满100减20活动开始啦", row(list, 0));

		list.performItemClick(null, 0, 0);
		HotSpotDetailActivity detail = next(hot, HotSpotDetailActivity.class);
		WebView page = (WebView) detail.findViewById(R.id.webview);
		// The detail page is given its HTML through loadDataWithBaseURL, which the shadow records.
		assertTrue(Ui.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("活动期间全场满100减20。"));
	}

	/** A full page offers the next one, which is added below; a refresh starts again from the first page. */
	@Test
	public void hotSpotPagesAppendAndARefreshReplaces() throws Exception {
		// Together with the 4 seeded hot spots, this makes 24 items, more than one page of 20.
		for (int i = 0; i < 20; i++) {
			JsonObject news = new JsonObject();
			news.addProperty("Title", "旧闻" + i);
			// Item i gets seconds 10 + i, so item 0 is the oldest one added.
			news.addProperty("CreateDate", "2023-01-01 00:00:" + (10 + i));
			ApiServer.store().add("News", news);
		}
		HotSpotActivity hot = Robolectric.buildActivity(HotSpotActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) hot.findViewById(R.id.hotspot_list)).getRefreshableView();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 20));

		hot.loadNextPage();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 24));
		// The second page holds the remaining 4, and the last row is item 0, as in a newest-first
		// order.
		assertEquals("旧闻0", row(list, 23));

		hot.refreshHotSpots();
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 20));
		// After a refresh only the first page of 20 is shown again, topped by a seeded hot spot.
		assertEquals("满100减20活动开始啦", row(list, 0));
	}
}
