/*
 * A GridView set to two columns when built from layout attributes; a later setNumColumns call can
 * change that.
 */
package cn.com.mivemex.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A list shown in two columns.
 */
public class MultiColumnListView extends GridView {

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(2);
	}
}
