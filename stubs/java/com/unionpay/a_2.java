// Stand-in for the UnionPay plug-in helper the older screens call: it opens the stand-in payment screen, which answers "cancel".
package com.unionpay;

import android.app.Activity;

import com.unionpay.uppay.PayActivity;

public class a_2 {

	/** Starts the payment of the transaction number; 0 when started. */
	public static int a(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return UPPayAssistEx.startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
	}

	/** Installs the plug-in; it can't be had here. */
	public static boolean a(Activity activity) {
		return false;
	}
}
