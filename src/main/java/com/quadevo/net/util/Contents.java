/*
 * Holds shared push fields and integer event codes, and turns a push message's type and id into
 * the screen to open. getPushActivity starts one activity for each recognized type and reports
 * whether the type was recognized.
 */
package com.quadevo.net.util;

import android.content.Context;
import android.content.Intent;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.act.MapBrandInfoActivity;
import com.quadevo.net.map.act.MapDetailActivity;
import com.quadevo.net.mine.act.MyGetNewsWebActivity;
import com.quadevo.net.mine.act.MyOrderInfoAcivity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.webservice.WebService;

import java.net.URLEncoder;

public class Contents {
	/**
	 * Public mutable statics; nothing in this class reads or writes them.
	 */
	public static String XG_TITLE;
	public static String XG_ID;
	public static String XG_URL;
	public static String XG_PUSH_TYPE;
	
	/**
	 * Event codes; every value listed is distinct, with the later ones running from 100020 upward.
	 */
	public static final int EVENT_MSG_MODIFY_USERINFO = 10001;
	public static final int EVENT_MSG_LOGIN = 10002;
	public static final int EVENT_MSG_LOGIN_OUT = 10003;
	public static final int EVENT_MSG_USER_INFO = 10004;
	public static final int EVENT_MSG_COUNT = 10005;
	public static final int EVENT_MSG_LINKS_COUNT = 10006;
	public static final int EVENT_MSG_MINE = 10007;
	public static final int EVENT_MSG_SHOP = 10008;
	public static final int EVENT_MSG_ORDER_FEEDBACK = 10009;
	public static final int EVENT_MSG_BRAND_FEEDBACK = 10010;
	public static final int EVENT_MSG_ORDER_CANCEL = 10011;
	public static final int EVENT_MSG_ZF_ORDER = 10012;
	public static final int EVENT_MSG_BACK_MAIN = 10013;
	public static final int EVENT_MSG_BACK_MAIN_ACT = 10017;
	public static final int EVENT_MSG_ORDER_INFO_CANCEL = 10018;
	public static final int EVENT_MSG_OK_BRAND = 10019;
	public static final int EVENT_MSG_GO_SHOP = 100020;
	public static final int EVENT_MSG_SHOW_HIDE_LOADING = 100021;
	public static final int EVENT_MSG_SHOW_ZF = 100022;
	public static final int EVENT_MSG_CLOSE_LOGIN = 100024;
	public static final int EVENT_MSG_SHOP_SHOW_HIDE_LOADING = 100025;
	public static final int EVENT_MSG_REFURSH_ORDERS = 100026;
	public static final int EVENT_MSG_REFURSH_ADDRESS = 100027;
	public static final int EVENT_MSG_REFURSH_ZJ =100028 ;
	public static final int EVENT_MSG_CLICK_H5 =100029;
	public static final int EVENT_MSG_CLICK_BANER_H5 =100030;
	public static final int EVENT_MSG_MAP_INFO = 100031;

	/**
	 * Types "1", "2", "3", "4" and "6" open WebViewActivity with a "url" built from id plus a
	 * "title" extra; "5", "7", "8" and "9" open their own screens with id under a per-screen key;
	 * any other type starts nothing and returns false. PushType must be non-null, since equals is
	 * called on it, and context must be able to start activities.
	 */
	public static boolean getPushActivity(Context context, String PushType, String id, String c1SysNo,
										  String c2SysNo, String c3SysNo, String ManufacturerSysNos) {
		boolean isPush = true;
		if (PushType.equals("1") || PushType.equals("2") || PushType.equals("3") || PushType.equals("4")
				|| PushType.equals("6")) {
			String title = "";
			// web
			Intent intent = new Intent(context, WebViewActivity.class);
			if (PushType.equals("1")) {// 促销集市
				intent.putExtra("url", WebService.getCXJS(id));
				title = "促销集市";
			} else if (PushType.equals("2")) {// 商品详情
				intent.putExtra("url", WebService.getBrandsDetail(id));
				title = "商品详情";
			} else if (PushType.equals("3")) {// 商品列表
				// Only id is URL-encoded here, using the platform default charset of the
				// one-argument URLEncoder.encode; the three category numbers and the manufacturer
				// numbers are passed as given.
				intent.putExtra("url", WebService.getBrands(URLEncoder.encode(id), c1SysNo, c2SysNo, c3SysNo,
						ManufacturerSysNos));
				title = "商品列表";
			} else if (PushType.equals("4")) {// 品牌详情
				intent.putExtra("url", WebService.getAttentionDetail(id));
				title = "品牌详情";
			} else if (PushType.equals("6")) {// 礼包详情
				intent.putExtra("url", WebService.getLBDetail(id));
				title = "礼包详情";
			}

			// Reached only for the five web types above, so title is always one of their labels.
			intent.putExtra("title", title);
			context.startActivity(intent);
		} else if (PushType.equals("8")) {// 店铺详情
			Intent it = new Intent(context, MapDetailActivity.class);
			it.putExtra("sysOn", id);
			context.startActivity(it);
		} else if (PushType.equals("9")) {// 品牌馆
			Intent it = new Intent(context, MapBrandInfoActivity.class);
			it.putExtra("SysNo", id);
			context.startActivity(it);
		} else if (PushType.equals("5")) {// 订单详情
			// An order is shown only when a saved account with a non-null SysNo exists; otherwise
			// the login screen opens instead, and true is still returned.
			if (MyApp.getInstance().getSetting().readAccount() != null && MyApp.getInstance().getSetting().readAccount().getSysNo() != null) {
				Intent it = new Intent(context, MyOrderInfoAcivity.class);
				it.putExtra("soSysNo", id);
				context.startActivity(it);
			} else {
				Intent it = new Intent(context, LoginActivity.class);
				context.startActivity(it);
			}
		} else if (PushType.equals("7")) {// 新闻详情
			Intent it = new Intent(context, MyGetNewsWebActivity.class);
			it.putExtra("id", id);
			context.startActivity(it);
		} else {
			isPush = false;
		}
		// True means an activity was started for a recognized type.
		return isPush;
	}
}
