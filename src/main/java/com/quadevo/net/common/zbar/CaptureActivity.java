/*
 * Overrides the base scanner's answer hook to hand the decoded text back to the calling activity's
 * onActivityResult.
 */
package com.quadevo.net.common.zbar;

import android.content.Intent;

/**
 * 扫描条码，结果码 1000，条码放在 "result" 中
 */
public class CaptureActivity extends com.google.zxing.client.android.CaptureActivity {

	@Override
	protected void answer(String code) {
		setResult(1000, new Intent().putExtra("result", code));
	}
}
