/*
 * Shows the no-product layout under the shared base activity, with no state, data loading or
 * callbacks of its own.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;

public class NoProductActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.no_product);
		return;
	}
}
