/*
 * Shows the about page with the app's version label, and offers a click handler that opens the
 * phone dialer with a number from the string resources.
 */
package cn.com.mivemex.mall.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.util.ListSerializer;

public class AboutActivity extends BaseActivity2 {

	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
		setIconResource(R.drawable.ic_title_about);
		setNavigationMode(5);

		versionText = (TextView) findViewById(R.id.version);

		// 版本
		versionText.setText(getString(R.string.about_version_label, ListSerializer.getVersionName()));
	}

	/**
	 * Click handler wired from the layout. ACTION_DIAL only fills in the dialer with the tel: URI,
	 * so the user still has to press call and no call permission is used.
	 */
	public void callMiveMex(View view) {
		Uri uri = Uri.parse("tel:" + getString(R.string.mivemex_tel));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}
}
