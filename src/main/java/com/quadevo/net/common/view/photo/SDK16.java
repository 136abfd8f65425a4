/*
 * Passes a Runnable to View.postOnAnimation, which runs it at the next animation frame; callers
 * must be on API 16 or later.
 */
package com.quadevo.net.common.view.photo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	  public static void postOnAnimation(View view, Runnable action) {
		    view.postOnAnimation(action);
		  }
}
