/*
 * Signs a user in to Weibo or QQ Weibo through an OAuth2 implicit-grant page shown in a WebView.
 * onCreate reads the platform, app id, redirect URI and listener from AuthManager, then builds and
 * loads the provider's authorize URL. AuthWebViewClient watches each navigation and hands any URL
 * starting with the redirect URI to handleUrl. handleUrl parses the token parameters with
 * GiftAdapter.parseParams and routes them to the handler for the platform. The handlers save the
 * values through AuthManager and then either run a ClickListener whose onSuccess reports success
 * and finishes, or report an AuthError and finish. Layouts, views and strings are looked up by
 * name at run time.
 */
package com.syledex.snsservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syledex.core.common.log.Logger;
import com.syledex.android.task.ClickListener;
import com.syledex.android.task.Message;
import com.syledex.snsservice.account.AccountStore;
import com.syledex.snsservice.config.ServiceConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class SNSAuthorizeActivity extends BaseAuthActivity
{
    private WebView webView;
    ProgressBar progressBar;

    static final String TAG = SNSAuthorizeActivity.class.getName();
    /**
     * Set in onCreate; while it is null, AuthWebViewClient lets every page load and no answer is
     * handled.
     */
    String redirectUri;
    private WebViewClient webViewClient;
    AuthPlatform platform;
    private String appId;

    AuthManager authManager;

    /**
     * handleWeiboResult, handleQqResult and handleBack pass these to runListener, and their
     * onSuccess methods carry out the final step of each flow.
     */
    private ClickListener weiboListener = new WeiboLoginListener(this);
    ClickListener shareListener = new ShareListener(this);
    private ClickListener qqSuccessListener = new QqLoginListener(this);
    private ClickListener logoutListener = new LogoutListener(this);
    AuthListener authListener;
    ServiceConfig serviceConfig;
    AccountStore accountStore;

    /**
     * Platforms other than the two below parse the URL but do nothing with it, so the page stays
     * open.
     */
    private void handleUrl(WebView webView, String url)
    {
        Map<String, String> map = GiftAdapter.parseParams(url, redirectUri);
        if (platform == AuthPlatform.QQWEIBO)
        {
            handleQqResult(map);
        }
        else if (platform == AuthPlatform.WEIBO)
        {
            handleWeiboResult(map);
        }
    }

    /**
     * The sign-in succeeds only if access_token, expires_in and openid are all present. Each value
     * is saved as soon as its key is found, so a later missing key leaves the earlier values
     * stored, although the logged-in flag is not set.
     */
    private void handleQqResult(Map<String, String> map)
    {
        // Logs whether a token arrived, not the token itself.
        Logger.info(TAG, "access_token received = " + map.containsKey("access_token"));
        Logger.info(TAG, "expires_in = " + map.get("expires_in"));
        AuthError error;
        if (map.containsKey("access_token"))
        {
            authManager.saveAccessToken(map.get("access_token"), AuthPlatform.QQWEIBO);
            if(map.containsKey("expires_in"))
            {
                authManager.saveExpiresIn(map.get("expires_in"), AuthPlatform.QQWEIBO);
                if(map.containsKey("openid"))
                {
                    authManager.saveOpenId(map.get("openid"), AuthPlatform.QQWEIBO);
                }
                else
                {
                    // The return skips setLoggedIn and the success listener, since the activity is
                    // already finishing.
                    error = new AuthError(getString(GiftAdapter.getResId(this, "string", "user_auth_error")), ErrorCode.AUTH_ERROR, "");
                    authListener.onAuthResult(error, AuthPlatform.QQWEIBO);
                    finish();
                    return;
                }
                // Reached only once the token, expiry and openid have all been saved.
                authManager.setLoggedIn(true, AuthPlatform.QQWEIBO);
                runListener(qqSuccessListener);
            }
            else
            {
                error = new AuthError(getString(GiftAdapter.getResId(this, "string", "user_auth_error")), ErrorCode.AUTH_ERROR, "");
                authListener.onAuthResult(error, AuthPlatform.QQWEIBO);
                finish();
            }
        }
        else
        {
            error = new AuthError(getString(GiftAdapter.getResId(this, "string", "user_auth_error")), ErrorCode.AUTH_ERROR, "");
            authListener.onAuthResult(error, AuthPlatform.QQWEIBO);
            finish();
        }
    }

    /**
     * Unlike the QQ path, no key is checked: whatever map.get returns, null for an absent key, is
     * saved, and the platform is marked logged in either way.
     */
    private void handleWeiboResult(Map<String, String> map)
    {
        String token = map.get("access_token");
        String expires = map.get("expires_in");
        authManager.setLoggedIn(true, AuthPlatform.WEIBO);
        authManager.saveAccessToken(token, AuthPlatform.WEIBO);
        authManager.saveExpiresIn(expires, AuthPlatform.WEIBO);
        Logger.info(TAG, "weibo appkey = " + authManager.getAppId(AuthPlatform.WEIBO)
                + ","
                + "expires_in = "
                + authManager.getExpiresIn(AuthPlatform.WEIBO));
        runListener(weiboListener);
    }

    /**
     * The AuthManager values must be read before the clients are attached and the URL is loaded,
     * because shouldOverrideUrlLoading reads redirectUri and the handlers read platform and
     * authListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(GiftAdapter.getResId(this, "layout", "sns_authorize_layout"));
        webView = (WebView)findViewById(GiftAdapter.getResId(this, "id", "web_view"));
        progressBar = (ProgressBar)findViewById(GiftAdapter.getResId(this, "id", "login_progress"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        authManager = AuthManager.from(this);
        platform = authManager.getPlatform();
        appId = authManager.getAppId(platform);
        redirectUri = authManager.getRedirectUri(platform);
        authListener = authManager.getAuthListener();
        serviceConfig = ServiceConfig.from(this);
        accountStore = AccountStore.from(this);
        CouponAdapter webChromeClient = new CouponAdapter(this);
        webView.setWebChromeClient(webChromeClient);
        this.webViewClient = new AuthWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        String uri = "";
        if (platform == AuthPlatform.QQWEIBO)
        {
            // response_type=token asks for the implicit grant, so the token arrives in the
            // redirect URI itself rather than through a code exchange. appId and redirectUri are
            // appended without URL-encoding.
            uri = "https://open.t.qq.com/cgi-bin/oauth2/authorize?response_type=token&state=authstate&client_id=" + appId + "&redirect_uri=" + redirectUri;
        }
        else if (platform == AuthPlatform.WEIBO)
        {
            // Same implicit grant as the QQ branch, with display=mobile added to the request.
            uri = "https://api.weibo.com/oauth2/authorize?client_id=" + appId
                    + "&response_type=token"
                    + "&redirect_uri="
                    + redirectUri
                    + "&display=mobile";
        }
        Logger.info(TAG, "uri = " + uri);
        webView.loadUrl(uri);
    }

    /**
     * The error is reported only if a listener was set. The platform is read again from
     * authManager rather than from the field.
     */
    @Override
    protected void onError(Exception e)
    {
        super.onError(e);
        Logger.error(TAG, e.getMessage());
        Logger.error(TAG, e.getLocalizedMessage());
        finish();
        if (authListener != null)
        {
            AuthError error = new AuthError(e.getMessage(),
                                            104,
                                            null);
            authListener.onAuthResult(error, authManager.getPlatform());
        }
    }

    /**
     * A back press while signed in clears the login and keeps the screen open; only when not
     * signed in does it close the activity.
     */
    final void handleBack()
    {
        if (authManager.isLoggedIn())
        {
            authManager.setLoggedIn(false);
            runListener(logoutListener);
        }
        else
        {
            finish();
        }
    }

    /**
     * Reports the Weibo sign-in and closes the screen.
     */
    private class WeiboLoginListener extends ClickListener
    {
        WeiboLoginListener(SNSAuthorizeActivity activity)
        {
            super(activity);
        }

        @Override
        protected void onSuccess(long requestId, Message result)
        {
            authListener.onAuthResult(null, AuthPlatform.WEIBO);
            finish();
        }
    }

    private class QqLoginListener extends ClickListener
    {
        QqLoginListener(SNSAuthorizeActivity activity)
        {
            super(activity);
        }

        @Override
        protected void onSuccess(long requestId, Message result)
        {
            authListener.onAuthResult(null, AuthPlatform.QQWEIBO);
            finish();
        }
    }

    private class ShareListener extends ClickListener
    {
        ShareListener(SNSAuthorizeActivity activity)
        {
            super(activity);
        }
    }

    /**
     * Shows the authorising page again, for the next sign-in.
     */
    private class LogoutListener extends ClickListener
    {
        LogoutListener(SNSAuthorizeActivity activity)
        {
            super(activity);
        }

        @Override
        protected void onSuccess(long requestId, Message result)
        {
            webView.reload();
        }
    }

    /**
     * The provider's answer comes back as a load of the redirect URI, which goes to handleUrl.
     */
    private class AuthWebViewClient extends WebViewClient
    {
        /**
         * As an inner class it reaches redirectUri and handleUrl through the enclosing instance,
         * so the argument is not kept.
         */
        AuthWebViewClient(SNSAuthorizeActivity activity)
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets the WebView load the page itself. Returning true stops the
            // navigation, so the redirect URI is never loaded and only handleUrl sees it.
            if (redirectUri == null || !url.startsWith(redirectUri))
            {
                return false;
            }
            handleUrl(view, url);
            return true;
        }
    }

    private class CouponAdapter extends WebChromeClient
    {
        CouponAdapter(SNSAuthorizeActivity activity)
        {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // The bar shows while the page is below 100 percent and hides once loading completes.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    static class GiftAdapter
    {
        static int getResId(Activity activity, String type, String name)
        {
            // getIdentifier returns 0 when the app's package has no resource of that name and
            // type.
            return activity.getResources().getIdentifier(name, type, activity.getPackageName());
        }

        /**
         * The parameters the provider appends to the redirect URI, after '#' or '?'.
         */
        static Map<String, String> parseParams(String url, String redirectUri)
        {
            Map<String, String> params = new HashMap<String, String>();
            // Cutting off the redirect URI and then splitting on '#', '?' or '&' accepts
            // parameters from both fragment and query. Pieces with no '=' or with an empty key
            // (split 0) are dropped. For a duplicate key the later value wins. Values are
            // URL-decoded but keys are not.
            for (String pair : url.substring(redirectUri.length()).split("[#?&]"))
            {
                int split = pair.indexOf('=');
                if (split > 0)
                {
                    params.put(pair.substring(0, split), Uri.decode(pair.substring(split + 1)));
                }
            }
            return params;
        }
    }
}
