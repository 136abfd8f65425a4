/*
 * Receives the WeChat SDK's payment result. onCreate builds an IWXAPI from the app id resource and
 * passes the launching intent to handleIntent, which calls back onResp with this activity as the
 * handler. On success it opens WebViewActivity on the page held in ShopFragment.urlWX. Otherwise
 * it posts two events carrying ShopFragment.sysOnWX and a loading flag. Either way the activity
 * finishes itself.
 */
package cn.com.mivemex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.mivemex.mall.R;

import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.shop.act.ShopFragment;
import com.quadevo.net.specialty.act.MainJavascriptInterface;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.webservice.WebService;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_app_id), false);
		// Must run after api is created, because handleIntent dispatches the result to onReq or
		// onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 为0代表支付成功
		if (resp.errCode == 0) {
			String url = ShopFragment.urlWX;
			Intent it = new Intent(this, WebViewActivity.class);
			// Rebases page paths onto WebService.WEB_URL: a value such as a/b/pages/pay?id=1 keeps
			// only /pages/pay?id=1 and gets WEB_URL put in front, while any other url is passed on
			// unchanged.
			if (url.contains("/pages")) {
				it.putExtra("url", WebService.WEB_URL + url.substring(url.indexOf("/pages")));
			} else {
				it.putExtra("url", url);
			}
			startActivity(it);
			if (!MainJavascriptInterface.isShopMain.equals("1")) {
				EventBus.getDefault().post(new EventMsg(10010));
			}
		} else {
			// 通知取消订单
			Bundle bun = new Bundle();
			bun.putString("soSysNo", ShopFragment.sysOnWX);
			EventBus.getDefault().post(new EventMsg(100022, bun));
			// A fresh Bundle is used for the second event, so the payload of the first event keeps
			// only soSysNo and does not also gain isLoading.
			bun = new Bundle();
			bun.putBoolean("isLoading", false);
			EventBus.getDefault().post(new EventMsg(100021, bun));
		}
		// The activity shows no UI of its own and closes after either outcome.
		finish();
	}
}
