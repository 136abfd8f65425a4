/*
 * Walks a member's feedback from list to detail and back. The one stored feedback opens a detail
 * with its reply shown. A new one is refused while its content is empty, then saved on the server,
 * and listed once its result reaches the list screen.
 */
package cn.com.mivemex.mall.activity.member;

import static cn.com.mivemex.mall.activity.member.Members.click;
import static cn.com.mivemex.mall.activity.member.Members.toast;
import static cn.com.mivemex.mall.activity.member.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;
import cn.com.mivemex.mall.model.Feedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The feedback list, a feedback with its reply, and writing a new one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void feedbackShowsItsReplyAndANewOneIsListed() throws Exception {
		Members.login("13800000001", "123456");
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(2131427583);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(null, 0, 0);
		// The detail screen is built from the intent the list started, so it shows whatever the
		// list put into that intent.
		Activity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("物流问题", text(detail, R.id.title));
		assertEquals("2024-04-20 10:00", text(detail, R.id.date));
		assertEquals("订单什么时候发货？", text(detail, R.id.content));
		assertEquals("已于次日发出，请留意物流信息。", text(detail, R.id.status));
		assertTrue(detail.findViewById(R.id.reply).isShown());

		click(screen, "写反馈");
		// The intent is kept so that the list can later be handed a result for this same request.
		Intent write = shadowOf(screen).getNextStartedActivity();
		UpdateFeedbackActivity form = Robolectric.buildActivity(UpdateFeedbackActivity.class, write).setup().get();
		type(form, 2131427576, "包装建议");
		click(form, "提交");
		// Only the title is filled in, so the form refuses with the content prompt and stays open.
		assertEquals("请输入反馈内容", toast());
		type(form, 2131427578, "礼盒可以再结实一些");
		click(form, "提交");
		assertTrue(Ui.waitFor(form::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(2, ApiServer.store().where("FeedBacks", "CustomerSysNo", "1").size());
		// The form's result is not passed back to the list on its own here, so it is delivered by
		// hand. The list then reloads to two items, with the new one first.
		shadowOf(screen).receiveResult(write, Activity.RESULT_OK, null);
		assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("包装建议", ((Feedback) list.getAdapter().getItem(0)).getTitle());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
