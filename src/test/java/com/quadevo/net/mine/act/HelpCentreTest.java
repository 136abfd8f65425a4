/*
 * Follows the help pages from the mine tab: topics, then the questions of one topic, then one
 * answer, each screen built from the intent the one before started. A second test opens the coupon
 * screen's help dialog and reads the HTML its web view was given.
 */
package com.quadevo.net.mine.act;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.mine.dialog.HelpDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

	@Test
	public void helpCentreListsQuestionsOfATopicAndShowsAnAnswer() throws Exception {
		MyHelpActivity help = Mine.open(Mine.mineTab(), R.id.mine_help_layout, MyHelpActivity.class);
		ListView topics = (ListView) help.findViewById(R.id.help_list);
		assertEquals(Arrays.asList("购物指南", "支付方式"), Mine.rows(topics, R.id.help_txt, 2));

		// The topic at position 1 is the one whose name later becomes the answer screen's title.
		shadowOf(topics).performItemClick(1);
		MyHelpGetFaqsAvtivity faqs = Robolectric.buildActivity(MyHelpGetFaqsAvtivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		ListView questions = (ListView) faqs.findViewById(R.id.help_list);
		assertEquals(Arrays.asList("如何下单？", "如何在机场提货？"), Mine.rows(questions, R.id.help_txt, 2));

		// Position 2 opens the answer to the airport pickup question, shown under its topic's
		// name.
		shadowOf(questions).performItemClick(2);
		MyHelpGetFaqsDeatilAvtivity answer = Robolectric.buildActivity(MyHelpGetFaqsDeatilAvtivity.class, shadowOf(faqs).getNextStartedActivity()).setup().get();
		assertEquals("购物指南", ((TextView) answer.findViewById(R.id.nav_title)).getText().toString());
		assertEquals("凭订单号到机场提货点在预约时间内提货。", ((TextView) answer.findViewById(R.id.help_info_deatil_txt)).getText().toString());
	}

	@Test
	public void couponHelpShowsItsBasicHelpInADialog() throws Exception {
		MainActivity main = Mine.mineTab();
		Mine.open(main, R.id.mine_coupon_layout, MyCouponActivity.class).findViewById(R.id.coupon_help_btn).performClick();
		// Waiting on the dialog's type makes sure the latest dialog is the help dialog and not
		// another one.
		assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpDialog));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals("优惠券说明", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
		// The message lives in a WebView, so it is read from the data last loaded into it.
		assertEquals("优惠券在有效期内下单时使用，每单限用一张不可混用的券。",
				shadowOf((WebView) help.findViewById(R.id.help_message)).getLastLoadDataWithBaseURL().data);
	}
}
