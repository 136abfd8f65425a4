/*
 * View helpers that return the activity's display metrics and a view's natural size in pixels.
 */
package com.syledex.core.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.syledex.core.common.util.model.MapSize;

public class DisplayUtils {

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}

	/**
	 * The size the view wants when nothing limits it.
	 */
	public static MapSize measure(View view) {
		// UNSPECIFIED with size 0 lets the view choose any size. The measure call must run first,
		// because getMeasuredWidth and getMeasuredHeight only hold the result afterwards.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return new MapSize(view.getMeasuredWidth(), view.getMeasuredHeight());
	}
}
