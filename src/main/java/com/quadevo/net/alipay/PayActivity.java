/*
 * Runs an Alipay payment for one order and reacts to the outcome. pay stores the order number,
 * then calls the SDK's blocking PayTask.pay on a new thread and passes the result string back
 * through mHandler. The outcome is therefore handled on the thread that created this object, which
 * must have a Looper, normally the main thread. On success it opens WebViewActivity with the
 * stored url; otherwise it posts EventBus messages so that listeners can cancel the order and end
 * their loading state.
 */
package com.quadevo.net.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

public class PayActivity {
    private static final int SDK_PAY_FLAG = 1;
    private Activity activity;
    private String url;

    public PayActivity(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }


    public void pay(final String payInfo, String orderId) {
        // Kept in a field because the handler reads it later; a second pay call made before the
        // first result arrives overwrites it.
        soSysNo = orderId;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    private String soSysNo;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent it = new Intent(activity, WebViewActivity.class);
                        // A url containing /pages is rebased onto WebService.WEB_URL from its
                        // first /pages onward, so shop/m/pages/done becomes WEB_URL followed by
                        // /pages/done. Any other url is passed on unchanged.
                        if (url.contains("/pages")) {
                            it.putExtra("url", WebService.WEB_URL + url.substring(url.indexOf("/pages")));
                        } else {
                            it.putExtra("url", url);
                        }
                        activity.startActivityForResult(it, 10000);
                        if (!MainJavascriptInterface.isShopMain.equals("1")) {
                            EventBus.getDefault().post(new EventMsg(10010));
                        }
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            StringUtil.showToast("支付结果确认中");
                        } else {
                            // 通知取消订单
                            Bundle bun = new Bundle();
                            bun.putString("soSysNo", soSysNo);
                            EventBus.getDefault().post(new EventMsg(100022, bun));
                        }
                        // Posted for every status other than 9000, including the pending 8000
                        // case, so the listener's loading state is cleared on both paths.
                        Bundle bun = new Bundle();
                        bun.putBoolean("isLoading", false);
                        EventBus.getDefault().post(new EventMsg(100021, bun));
                    }

                    break;
                }

                default:
                    break;

            }

        }
    };
}
