// Stand-in for the Alipay payment SDK: answers "cancelled" unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return answer;
	}
}
