/*
 * Checks the feedback form's order of validation: empty text is refused first and a missing
 * subject second, each by a toast before any confirm dialog. A complete submit is then stored by
 * the stub server together with the logged-in phone number.
 */
package com.quadevo.net.mine.act;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

	@Test
	public void feedbackNeedsTextAndSubjectAndIsStoredWithBoth() throws Exception {
		final MyFeedBackActivity screen = Mine.open(Mine.mineTab(), R.id.mine_feedback_layout, MyFeedBackActivity.class);
		// Settling first lets the screen finish its setup before the first submit is tried.
		Ui.settle();
		screen.findViewById(R.id.feed_back_submit).performClick();
		assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.feed_back_edit)).setText("物流太慢");
		screen.findViewById(R.id.feed_back_submit).performClick();
		assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
		// No dialog has appeared, so both checks stop the submit before confirmation.
		assertNull(ShadowDialog.getLatestDialog());

		screen.findViewById(R.id.feed_back_module_layout).performClick();
		PopupWindow subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) subjects.getContentView().findViewById(R.id.pop_time_wheel)).setCurrentItem(1);
		// Wheel item 1 is confirmed with the popup's OK, which writes that subject into the form.
		subjects.getContentView().findViewById(R.id.pop_time_btnok).performClick();
		assertEquals("物流问题", ((TextView) screen.findViewById(R.id.feed_back_module_txt)).getText().toString());
		screen.findViewById(R.id.feed_back_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

		// The screen finishes only after the server answers, so the wait comes before the toast
		// and store checks.
		assertTrue(Ui.waitFor(() -> screen.isFinishing()));
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JsonObject stored = ApiServer.store().find("FeedBacks", "Suggest", "物流太慢");
		assertEquals("物流问题", stored.get("Subject").getAsString());
		assertEquals("物流太慢", stored.get("Suggest").getAsString());
		// This is the phone number Mine.mineTab logs in with.
		assertEquals("13800000001", stored.get("Phone").getAsString());
	}
}
