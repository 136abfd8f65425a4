/*
 * Walks the followed-brands screen opened from the mine tab. It covers the count on the tab,
 * deleting with and without a selection, opening a brand page, and the reloads that happen when
 * results come back. The main activity starts this screen for a result, and the screen starts the
 * brand page for a result; both results are delivered by hand so each side's refresh can be
 * checked. Login, screen opening and row texts come from Mine.
 */
package com.quadevo.net.mine.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Ui;

import com.google.gson.JsonObject;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.specialty.act.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

	@Test
	public void unfollowingRemovesTheBrandAndABrandPageReloadsTheListOnReturn() throws Exception {
		final MainActivity main = Mine.mineTab();
		// The tab's follow count must read 2 before the screen opens, matching the two rows below.
		assertTrue(Ui.waitFor(() -> "2".equals(((TextView) main.findViewById(R.id.mine_txt_focus)).getText().toString())));
		final MyAttentionActivity screen = Mine.open(main, R.id.mine_txt_focus_layout, MyAttentionActivity.class);
		// Mine.open only peeks at the started intent, so the intent is still here to be taken
		// along with its request code.
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		final ListView list = (ListView) screen.findViewById(R.id.attention_list);
		assertEquals(Arrays.asList("厦门茶叶", "鼓浪屿馅饼"), Mine.rows(list, R.id.attention_listview_name, 2));

		screen.findViewById(R.id.nav_right_btn).performClick(); // 编辑
		// Deleting with nothing ticked still shows the confirm dialog; only after OK does a toast
		// ask for a selection.
		screen.findViewById(R.id.attention_btndelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(Ui.waitFor(() -> "请选择要删除的品牌".equals(ShadowToast.getTextOfLatestToast())));
		((CheckBox) list.getChildAt(1).findViewById(R.id.attention_listview_ck)).performClick();
		screen.findViewById(R.id.attention_btndelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The success toast comes after the server answers, so it is awaited before the list and
		// the store are checked.
		assertTrue(Ui.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(Arrays.asList("鼓浪屿馅饼"), Mine.rows(list, R.id.attention_listview_name, 1));
		JsonObject left = ApiServer.store().find("FavoriteBrands", "CustomerSysNo", "1");
		// The follow that remains in the store points at manufacturer 1.
		assertEquals("1", left.get("ManufacturerSysNo").getAsString());

		// Clicking list position 1 starts that brand's page for a result, with brandSysno=1 in its
		// URL.
		shadowOf(list).performItemClick(1);
		ShadowActivity.IntentForResult brand = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), brand.intent.getComponent().getClassName());
		assertEquals("file:///android_asset/souvenir/pages/brand_detail.html?brandSysno=1", brand.intent.getStringExtra("url"));
		ApiServer.store().remove("FavoriteBrands", left); // unfollowed on the brand's page
		// Returning from the brand page with result code 0 still makes the screen reload, and with
		// the store now empty it shows the empty-state view.
		shadowOf(screen).receiveResult(brand.intent, 0, null);
		assertTrue(Ui.waitFor(() -> screen.findViewById(R.id.mine_common_ui).getVisibility() == View.VISIBLE));
		assertEquals("当前暂无关注的品牌哦", ((TextView) screen.findViewById(R.id.mine_common_txt)).getText().toString());

		// Delivering the screen's result to the main activity refreshes the tab's count, which
		// drops to 0.
		shadowOf(main).receiveResult(opened.intent, 0, null);
		assertTrue(Ui.waitFor(() -> "0".equals(((TextView) main.findViewById(R.id.mine_txt_focus)).getText().toString())));
	}
}
