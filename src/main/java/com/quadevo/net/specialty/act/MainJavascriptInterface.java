/*
 * Lets page scripts reach native screens and shared app state. Methods either start activities
 * (WebViewActivity, login, message center, order detail, barcode capture), show toasts after
 * filtering out certain phrases, or post EventBus messages with numeric codes for other screens to
 * act on. The query methods return strings: login state as JSON, and "1"/"0" flags for WeChat
 * presence and balance. The only shared state is the static isShopMain flag and the branch number
 * in WebService. getBarCode needs the context to be an AbsMainActivity, while the other methods
 * work with any Context.
 */
package com.quadevo.net.specialty.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.quadevo.net.act.AbsMainActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.common.zbar.CaptureActivity;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.main.act.MainActivity;
import com.quadevo.net.main.entity.MyOrdersEntity;
import com.quadevo.net.mine.act.MyMessageCenterActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MainJavascriptInterface {

    /**
     * Public static constant holding the bridge's script-facing name, readable by whatever code
     * registers this object on a WebView.
     */
    public static String JS_INVOLVE_ANDROID_NAME="NativeObject";
    private Context context;
    private IWXAPI msgApi;
    /**
     * Static flag shared across instances and read as a string; this class only ever sets it back
     * to "0", in switchWebBranchSysNo.
     */
    public static String isShopMain="0";

    public MainJavascriptInterface(Context context) {
        this.context = context;
        // Built with a null app id and used only by isWXAppInstalled.
        msgApi = WXAPIFactory.createWXAPI(context, null);
    }


    @JavascriptInterface
    public void openWebView(String url , String refreshOnResult){

        Intent it = new Intent(context,WebViewActivity.class);
        if(url.contains("/pages")){
            it.putExtra("url", WebService.WEB_URL+url.substring(url.indexOf("/pages")));
        }else{
            it.putExtra("url",url);
        }
        context.startActivity(it);
    }

    @JavascriptInterface
    public void showHud(String msg) {
        // Loading and network-error messages are dropped, so only other text reaches the user as a
        // toast.
        if (!msg.contains("加载中") && !msg.contains("网络异常")) {
            StringUtil.showToast(msg);
        }
    }
    @JavascriptInterface
    public void showHudDelayType(String msg ,int type,long delayMillis) {

        // Type 10 only becomes a loading event while MainActivity.MSG_Mine_SHOP_LOADING is true;
        // otherwise the message goes through a wider phrase filter and may be shown as a toast.
        if (type==10&&MainActivity.MSG_Mine_SHOP_LOADING){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLoading", true);
            EventBus.getDefault().post(new EventMsg(100025, bundle));
        }else {
            if (!msg.contains("加载中") && !msg.contains("网络异常") && !msg.contains("加载数据失败")
                    && !msg.contains("订单提交")) {
                StringUtil.showToast(msg);
            }
        }
    }

    @JavascriptInterface
    public void hideHud() {
        // Posts the same code 100025 that showHudDelayType uses, with isLoading false, so the two
        // calls act as a show/hide pair.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoading", false);
        EventBus.getDefault().post(new EventMsg(100025, bundle));
    }

    @JavascriptInterface
    public void getBarCode(){

        // The cast fails unless the context is an AbsMainActivity; the scan result comes back to
        // that activity's onActivityResult with request code 1000, not to this bridge.
        Intent intent = new Intent(context, CaptureActivity.class);
        ((AbsMainActivity)context).startActivityForResult(intent, 1000);
    }

    @JavascriptInterface
    public void onBrowseCountChange(int count){
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        // The browse count is only forwarded to subscribers as event 10006, under the key "count".
        EventBus.getDefault().post(new EventMsg(10006, bundle));
    }
    @JavascriptInterface
    public void onBarCodeResult(String barcode){

    }

    @JavascriptInterface
    public void openNoticeCenter(){
        Intent intent = new Intent(context,MyMessageCenterActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void requestPay(String orderInfo,String refeashType){

        // orderInfo must be JSON for MyOrdersEntity; a null or non-numeric total makes parseDouble
        // throw.
        MyOrdersEntity mOrders = GsonUtils.getSingleBean(orderInfo, MyOrdersEntity.class);

        // A positive total starts payment, e.g. "12.50" posts 10012 and then 100020; a total such
        // as "0.00" is not above 0, so refeashType is opened as a page instead.
        if (Double.parseDouble(mOrders.getTotalAmt()) > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("sosysno", mOrders.getTicketSysNo());
            // refeashType travels under the key "url", and the air/car choice follows isIsShowAir.
            bundle.putString("url",refeashType);
            if (mOrders.isIsShowAir()) {
                bundle.putString("pickType", "air");
            } else {
                bundle.putString("pickType", "car");
            }
            bundle.putString("payTypeChannelType",mOrders.getPayTypeChannelType());
            bundle.putString("payInfo","0");
            // The payment details go out as 10012 before the bare 100020 event.
            EventBus.getDefault().post(new EventMsg(10012, bundle));
            EventBus.getDefault().post(new EventMsg(100020));
        }else {
            // A zero-amount order skips payment and opens refeashType with the same "/pages"
            // re-rooting as openWebView.
            Intent it = new Intent(context,WebViewActivity.class);
            if(refeashType.contains("/pages")){
                it.putExtra("url", WebService.WEB_URL+refeashType.substring(refeashType.indexOf("/pages")));
            }else{
                it.putExtra("url",refeashType);
            }
            context.startActivity(it);
        }
    }

    @JavascriptInterface
    public void openPaySuccess(String url){
        Intent it = new Intent(context,WebViewActivity.class);
        if(url.contains("/pages")){
            it.putExtra("url", WebService.WEB_URL+url.substring(url.indexOf("/pages")));
        }else{
            it.putExtra("url",url);
        }
        context.startActivity(it);
        // 100020 is posted after the success page has been started.
        EventBus.getDefault().post(new EventMsg(100020));
    }

    @JavascriptInterface
    public void openOrderDetail(int orderId){
        Intent it = new Intent(context,MyOrderInfoAcivity.class);
        // The numeric id is passed as a string extra, e.g. 42 becomes "42".
        it.putExtra("soSysNo",""+orderId);
        context.startActivity(it);
    }

    @JavascriptInterface
    public void requestLogin(){
        Intent itf = new Intent(context,LoginActivity.class);
        context.startActivity(itf);
    }

    @JavascriptInterface
    public void requestLoginDirect(){
        Intent itf = new Intent(context,LoginActivity.class);
        context.startActivity(itf);
    }
    @JavascriptInterface
    public void switchWebBranchSysNo(String branchId){

        // Changes the branch for all later WebService use and resets isShopMain to "0".
        WebService.webBranchSysNo = branchId;
        isShopMain="0";
    }

    @JavascriptInterface
    public void navBackToRoot(){
        EventBus.getDefault().post(new EventMsg(10017));
    }
    @JavascriptInterface
    public String isLogin(){
        Map<String,Object> test = new HashMap<String,Object>();
        try {
            // Logged in means a stored account whose customer ID passes StringUtil.isNotNull;
            // readAccount is called again for each check.
            if(MyApp.getInstance().getSetting().readAccount()!= null && StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getCustomerID())){
                test.put("isLogin",true);
                test.put("user",MyApp.getInstance().getSetting().readAccount());
            }else{
                test.put("isLogin",false);
                test.put("user",null);
            }
        }catch (Exception e){

        }

        // Produces JSON built from isLogin and user; if reading the account throws, the map is
        // serialized as filled so far.
        return GsonUtils.toJson(test);
    }
    @JavascriptInterface
    public String isWXAppInstalled(){
        String isInstall = "0";
        // When WeChat is missing, the toast is shown and "0" is returned; otherwise the result is
        // "1".
        if (!msgApi.isWXAppInstalled()) {
            StringUtil.showToast("未安装微信客户端，请先安装");
        }else {
            isInstall = "1";
        }
        return isInstall;
    }
    @JavascriptInterface
    public void umentEventLog(String EventId){

        Bundle bundle = new Bundle();
        // The event id goes out as event 100029 under "h5_click".
        bundle.putString("h5_click", EventId);
        EventBus.getDefault().post(new EventMsg(100029, bundle));

    }

    @JavascriptInterface
    public void umentEventLogCount(String EventId,String json){

        Bundle bundle = new Bundle();
        // The event id and the JSON text are forwarded unparsed as event 100030.
        bundle.putString("h5_baner", EventId);
        bundle.putString("SysNo", json);
        EventBus.getDefault().post(new EventMsg(100030, bundle));

    }
    @JavascriptInterface
    public String isBalanceAmtOpen(){
        String rs = "0";//0,关闭，1打开
        // Only a stored value of exactly "1" gives "1"; null or any other value gives "0".
        if(MyApp.getInstance().getSetting().getIsBlance("isBlance_")!=null && MyApp.getInstance().getSetting().getIsBlance("isBlance_").equals("1")){
            rs = "1";
        }
        return rs;

    }
}
