package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tab's indicator, which knows the index of its tab.
 */
public abstract class TabIndicatorView extends LinearLayout {

	public TabIndicatorView(Context context) {
		super(context);
	}

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract int getIndex();
}
