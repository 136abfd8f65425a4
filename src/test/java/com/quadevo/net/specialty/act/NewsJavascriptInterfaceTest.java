/*
 * Opens the news list page for type 2 in MyGetNewsWebActivity and drives its NativeObject bridge.
 * openHtmlWebView passes the HTML and the screen's typeId to the article screen. openWebView turns
 * a news_detail path into GetNewsDetail for its noticeType, started with request code 10. A link
 * to an outside site stays in the same WebView but loses the NativeObject user-agent mark, and
 * navBack closes the screen.
 */
package com.quadevo.net.specialty.act;

import android.content.Intent;
import android.webkit.WebView;

import cn.com.mivemex.mall.R;

import com.quadevo.net.mine.act.MyGetNewsDetailActivity;
import com.quadevo.net.mine.act.MyGetNewsWebActivity;
import com.quadevo.net.webservice.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news pages run in MyGetNewsWebActivity with NewsJavascriptInterface as NativeObject. */
@RunWith(RobolectricTestRunner.class)
public class NewsJavascriptInterfaceTest {

	@Test
	public void newsPageLoadsAndOpensArticlesAndPages() throws Exception {
		MyGetNewsWebActivity a = Robolectric.buildActivity(MyGetNewsWebActivity.class,
				new Intent().putExtra("url", WebService.GetNews("2")).putExtra("typeId", "2")).setup().get();
		WebView page = (WebView) a.findViewById(R.id.msg_center_detail_content);
		assertEquals(WebService.GetNews("2"), shadowOf(page).getLastLoadedUrl());
		a.getAssets().open("souvenir/pages/souvenirHeadMessage.html").close();
		NewsJavascriptInterface js = (NewsJavascriptInterface) shadowOf(page).getJavascriptInterface("NativeObject");

		js.openHtmlWebView("<h3>端午活动</h3>");
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(MyGetNewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("<h3>端午活动</h3>", article.getStringExtra("htmlJson"));
		assertEquals("2", article.getStringExtra("typeId"));

		js.openWebView("/pages/news_detail.html?noticeType=2&sysNo=1", "");
		ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(10, detail.requestCode);
		// noticeType=2 from the path selects GetNewsDetail("2"), and the remaining sysNo=1 is
		// appended with &.
		assertEquals(WebService.GetNewsDetail("2") + "&sysNo=1", detail.intent.getStringExtra("url"));

		assertTrue(page.getSettings().getUserAgentString().contains("/NativeObject/"));
		// The return value is ignored; the check is that the client loads the outside URL into the
		// page itself.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/news.html");
		assertEquals("https://www.example.com/news.html", shadowOf(page).getLastLoadedUrl());
		// String.valueOf keeps the check working if the user agent becomes null.
		assertFalse(String.valueOf(page.getSettings().getUserAgentString()).contains("/NativeObject/"));

		js.navBack();
		assertTrue(a.isFinishing());
	}
}
