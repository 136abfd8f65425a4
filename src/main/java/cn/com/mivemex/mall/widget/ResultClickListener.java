/*
 * Abstract list item-click listener with no members of its own, so subclasses must implement
 * onItemClick.
 */
package cn.com.mivemex.mall.widget;

import android.widget.AdapterView;

public abstract class ResultClickListener implements AdapterView.OnItemClickListener {
}
