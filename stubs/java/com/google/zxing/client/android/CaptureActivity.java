// Stand-in for the camera barcode scanner (a device): answers the code a test sets, else finishes cancelled.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	public static String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (code != null) {
			answer(code);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	protected void answer(String code) {
		setResult(RESULT_OK, new Intent().putExtra("barcode", code));
	}
}
