// Stand-in for the UnionPay payment screen: answers "cancel" unless a test sets the answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	public static String payResult = "cancel";
	public static String resultData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		if (resultData != null) {
			data.putExtra("result_data", resultData);
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
