// Stand-in for the WeChat SDK handle: WeChat is not installed, so no request is sent (isWXAppInstalled() and the obfuscated members a(), b(), a(d) see it installed only when a test sets installed).
// When installed, a pay request is answered as WeChat does: the app's wxapi.WXPayEntryActivity is started with the answer, "cancelled" unless a test sets payAnswer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
	/** Set by a test's own call: WeChat then counts as installed and supported, and the requests sent are kept. */
	public static boolean installed;
	public static List<d> sent = new ArrayList<d>();
	public static List<BaseReq> requests = new ArrayList<BaseReq>();
	/** The pay answer's errCode: -2 cancelled by the user; only a test sets 0 (paid). */
	public static int payAnswer = -2;

	private Context context;

	public IWXAPI(Context context) {
		this.context = context;
	}

	public boolean isWXAppInstalled() {
		return installed;
	}

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		if (installed) {
			requests.add(req);
			if (req instanceof PayReq) {
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("_wxapi_command_type", 5)
						.putExtra("_wxapi_baseresp_errcode", payAnswer));
			}
		}
		return installed;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra("_wxapi_command_type")) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
		handler.onResp(resp);
		return true;
	}

	public boolean a() {
		return installed;
	}

	public boolean b() {
		return installed;
	}

	public boolean a(d req) {
		if (installed) {
			sent.add(req);
		}
		return installed;
	}
}
