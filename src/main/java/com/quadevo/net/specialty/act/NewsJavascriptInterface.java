/*
 * Gives the news page in MyGetNewsWebActivity native actions it can call from script. It shows
 * filtered toasts and drives a loading state through event 100021, which the isSubMit flag guards.
 * It also closes or unwinds screens, starts login, and reports login state; that report also
 * stores the current cookie into the saved account. Pages it opens get the isFlag value from the
 * constructor as their typeId, or are started for result with request code 10.
 */
package com.quadevo.net.specialty.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.mine.act.MyGetNewsDetailActivity;
import com.quadevo.net.mine.act.MyGetNewsWebActivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NewsJavascriptInterface {

    public static String JS_INVOLVE_ANDROID_NAME="NativeObject";
    private MyGetNewsWebActivity context;
    private IWXAPI msgApi;
    private WebView webView;
    private String promotionWord;
    private String urlShare;
    /**
     * Set once by the constructor; openHtmlWebView forwards it as the "typeId" extra.
     */
    private String isFlag;
    /**
     * True between a posted loading event and the next shown message, so repeated loading calls
     * post only once.
     */
    private boolean isSubMit = false;
    private Bitmap thumb = null;
    private ClipboardManager  clipboard;
    private String customerSysNo;
    private String customerName;
    public NewsJavascriptInterface(MyGetNewsWebActivity context, WebView webView,String isFlag) {
        this.context = context;
        this.webView = webView;
        this.isFlag = isFlag;
        clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @JavascriptInterface
    public void showHud(String msg) {
        // Uses a shorter loading phrase than MainJavascriptInterface, so it drops a wider set of
        // messages.
        if (!msg.contains("加载") && !msg.contains("网络异常")) {
            StringUtil.showToast(msg);
        }
    }
    @JavascriptInterface
    public void showHudDelayType(String msg ,int type,long delayMillis) {
        // Either an order-loading message or type 10 counts as a loading request.
        if(msg.contains("订单加载")||type==10) {
            if (!isSubMit) {
                isSubMit = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLoading", true);
                EventBus.getDefault().post(new EventMsg(100021,bundle));
            }
        }else {
            if (!msg.contains("加载") && !msg.contains("网络异常") && !msg.contains("加载数据失败")
                    && !msg.contains("订单提交")) {
                // A message that passes the filter ends the loading state: it clears the guard and
                // posts isLoading false, isFinish false before the toast.
                isSubMit = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLoading", false);
                bundle.putBoolean("isFinish", false);
                EventBus.getDefault().post(new EventMsg(100021,bundle));
                StringUtil.showToast(msg);
            }
        }
    }

    @JavascriptInterface
    public void hideHud() {
    }

    @JavascriptInterface
    public void navBack(){
        // Closes the hosting news activity directly, without an event.
        context.finish();
    }

    @JavascriptInterface
    public void navBackToRoot(){
        // Posts 10013, which WebViewActivity handles by finishing, so every registered instance
        // closes.
        EventBus.getDefault().post(new EventMsg(10013));
    }

    @JavascriptInterface
    public void requestLogin(){
        Intent itf = new Intent(context,LoginActivity.class);
        // Uses request code 100, so the login result returns to MyGetNewsWebActivity.
        context.startActivityForResult(itf, 100);
    }


    @JavascriptInterface
    public void requestLoginDirect(){
        Intent itf = new Intent(context,LoginActivity.class);
        context.startActivity(itf);
    }
    @JavascriptInterface
    public String isLogin(){
        Map<String,Object> test = new HashMap<String,Object>();
        try {
            if(MyApp.getInstance().getSetting().readAccount()!= null && StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())){

                UserInfo user = MyApp.getInstance().getSetting().readAccount();
                // Stores the cookie as "name=value" on the account and saves it, e.g. name "sid"
                // and value "abc" give "sid=abc". Any exception here, including one from the
                // cookie store, is swallowed.
                user.setCookie(MyApp.getInstance().getSetting().getCookieStore().getName()+"="+MyApp.getInstance().getSetting().getCookieStore().getValue());
                MyApp.getInstance().getSetting().writeAccount(user);
                test.put("isLogin",true);
                // The account is read again after writing it, so the returned user includes the
                // cookie.
                test.put("user",MyApp.getInstance().getSetting().readAccount());

            }else{
                test.put("isLogin",false);
                test.put("user",null);
            }
        }catch (Exception e){

        }

        return GsonUtils.toJson(test);
    }

    @JavascriptInterface
    public void openHtmlWebView(String srcJson){
        Intent it = new Intent(context,MyGetNewsDetailActivity.class);
        it.putExtra("htmlJson",srcJson);
        // The detail screen gets the raw JSON and the type id from the constructor.
        it.putExtra("typeId",isFlag);
        context.startActivity(it);
    }

    @JavascriptInterface
    public void openWebView(String url , String refreshOnResult){

        Intent it = new Intent(context,WebViewActivity.class);
        if(url.contains("/pages")){
            it.putExtra("url", WebService.WEB_URL+url.substring(url.indexOf("/pages")));
        }else{
            it.putExtra("url",url);
        }
        it.putExtra("refreshOnResult",refreshOnResult);
        // refreshOnResult is passed along as an extra, and request code 10 routes the result back
        // to the news activity.
        context.startActivityForResult(it, 10);

    }
}
