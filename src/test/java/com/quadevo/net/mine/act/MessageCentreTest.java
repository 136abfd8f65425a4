/*
 * Checks the message centre and the notice list of one type. The centre shows one row per notice
 * type with its newest title and opens a web page for a type. That page's JavaScript interface
 * then opens a detail screen with the HTML it is handed. The notice test seeds eighteen notices
 * and checks paging: first fifteen rows, newest first, then the rest after the more button.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.JsonObject;
import com.quadevo.net.specialty.act.NewsJavascriptInterface;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Test
	public void centreShowsNewestNoticeOfEachTypeAndOpensItsPageAndDetail() throws Exception {
		MyMessageCenterActivity centre = Mine.open(Mine.mineTab(), R.id.nav_right_btn1, MyMessageCenterActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.msg_list);
		assertEquals(Arrays.asList("系统通知", "优惠活动", "旅游资讯"), Mine.rows(list, R.id.msg_listview_name, 3));
		// Row 1 carries the newest title of its type.
		assertEquals("满100减20活动开始啦", Mine.rows(list, R.id.msg_listview_txt, 3).get(1));

		shadowOf(list).performItemClick(2);
		MyGetNewsWebActivity web = Robolectric.buildActivity(MyGetNewsWebActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		WebView page = (WebView) web.findViewById(R.id.msg_center_detail_content);
		// The page URL carries the notice type of the clicked row.
		assertEquals("file:///android_asset/souvenir/pages/souvenirHeadMessage.html?noticeType=2", shadowOf(page).getLastLoadedUrl());

		((NewsJavascriptInterface) shadowOf(page).getJavascriptInterface("NativeObject")).openHtmlWebView("<h3>满100减20活动开始啦</h3>");
		// Calling the NativeObject interface directly runs what the page's script would call, and
		// the detail screen renders exactly the HTML passed in.
		MyGetNewsDetailActivity detail = Robolectric.buildActivity(MyGetNewsDetailActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
		assertEquals("手礼活动详情", ((TextView) detail.findViewById(R.id.nav_title)).getText().toString());
		assertEquals("<h3>满100减20活动开始啦</h3>", shadowOf((WebView) detail.findViewById(R.id.msg_center_detail_content)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void noticesOfATypeComeNewestFirstAndMoreLoadsTheRest() throws Exception {
		ApiServer.start();
		// This test seeds its own rows, so it starts and resets the server itself rather than
		// through Mine.
		ApiServer.reset();
		// i runs from 10 to 27, giving eighteen type-3 notices dated the 10th through the 27th, so
		// their order by date is known.
		for (int i = 10; i < 28; i++) {
			JsonObject n = new JsonObject();
			n.addProperty("TypeId", "3");
			n.addProperty("Title", "资讯" + i);
			n.addProperty("CreateDate", "2024-05-" + i + " 09:00:00");
			ApiServer.store().add("News", n);
		}
		MyGetNewsNoticesActivity notices = Robolectric.buildActivity(MyGetNewsNoticesActivity.class,
				new Intent().putExtra("typeId", "3")).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.msg_list);
		List<String> rows = Mine.rows(list, R.id.msg_info_listview_txt, 15);
		assertEquals(15, rows.size());
		// 资讯27 has the latest date, so it heads the newest-first list.
		assertEquals("资讯27", rows.get(0));
		assertEquals("手礼新闻", ((TextView) notices.findViewById(R.id.nav_title)).getText().toString());

		((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick(); // 查看更多
		rows = Mine.rows(list, R.id.msg_info_listview_txt, 19);
		// There are nineteen rows: the eighteen seeded plus one the store already held, which is
		// oldest and so comes last.
		assertEquals(19, rows.size());
		assertEquals("鼓浪屿游玩攻略", rows.get(18));

		// Position 19 opens that last notice, and its type 3 and sysNo 4 go into the detail URL.
		shadowOf(list).performItemClick(19);
		assertEquals("file:///android_asset/souvenir/pages/news_detail.html?noticeType=3&sysNo=4",
				shadowOf(notices).getNextStartedActivity().getStringExtra("url"));
	}
}
