/*
 * Checks SNSAuthorizeActivity after Splash.run has registered the platforms. Without a platform
 * extra it loads Weibo's token authorization page. Provider pages stay in the WebView, and a
 * redirect that carries the token in its fragment signs in and finishes the screen. For QQWEIBO, a
 * redirect with no openid closes the screen without signing in.
 */
package com.syledex.snsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The authorising screen of the microblogs the splash screen registers: the provider's page, then its answer on the redirect. */
@RunWith(RobolectricTestRunner.class)
public class SNSAuthorizeActivityTest {

	@Test
	public void weiboTokenSignsInAndQqAnswerWithoutOpenIdIsRefused() throws Exception {
		// Must run first, since the screen reads the platform settings that the splash registers.
		Splash.run();
		SNSAuthorizeActivity weibo = Robolectric.buildActivity(SNSAuthorizeActivity.class).setup().get();
		WebView page = (WebView) weibo.findViewById(R.id.web_view);
		assertEquals("https://api.weibo.com/oauth2/authorize?client_id=YOUR_SINA_WEIBO_APP_KEY&response_type=token"
				+ "&redirect_uri=http://www.shop.example/sns/sina&display=mobile", shadowOf(page).getLastLoadedUrl());
		// false means the WebView itself loads the provider's own pages.
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.weibo.com/oauth2/login"));
		// The token, expires_in and uid follow the #, as the token flow puts them in the
		// redirect's fragment.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://www.shop.example/sns/sina#access_token=2.00abc&expires_in=157679999&uid=1");
		AuthManager weiboAccount = AuthManager.from(weibo);
		assertTrue(weiboAccount.isLoggedIn());
		assertEquals("157679999", weiboAccount.getExpiresIn(AuthPlatform.WEIBO));
		// Finishing may come after the call returns, so the test polls for it.
		assertTrue(cn.com.mivemex.mall.Ui.waitFor(weibo::isFinishing));

		Intent qq = new Intent().putExtra("platform", "QQWEIBO");
		SNSAuthorizeActivity tencent = Robolectric.buildActivity(SNSAuthorizeActivity.class, qq).setup().get();
		page = (WebView) tencent.findViewById(R.id.web_view);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("client_id=YOUR_TENCENT_WEIBO_KEY&redirect_uri=http://www.shop.example/sns/qq"));
		// This answer has no openid parameter, which is why the sign-in is expected to be refused.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://www.shop.example/sns/qq#access_token=T1&expires_in=604800&state=authstate");
		assertTrue(tencent.isFinishing());
		assertFalse(AuthManager.from(tencent).isLoggedIn());
	}
}
