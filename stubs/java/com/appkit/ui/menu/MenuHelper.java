// Small replacement for the appkit slide-in menu helper: the screen's content slides in when attached and out before Back closes it.
package com.appkit.ui.menu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MenuHelper {

	private Activity activity;

	private boolean fromRight;

	public MenuHelper(Activity activity) {
		this(activity, false);
	}

	public MenuHelper(Activity activity, boolean fromRight) {
		this.activity = activity;
		this.fromRight = fromRight;
	}

	private View content() {
		return activity.findViewById(android.R.id.content);
	}

	/** Keeps the content hidden until it is attached. */
	public void prepare() {
		content().setVisibility(View.INVISIBLE);
	}

	/** Slides the content in. */
	public void attach() {
		View content = content();
		content.setVisibility(View.VISIBLE);
		content.startAnimation(slide(fromRight ? 1 : -1, 0));
	}

	/** Slides the content out, then closes the screen. */
	public void handleBackKey() {
		Animation out = slide(0, fromRight ? 1 : -1);
		out.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				activity.finish();
			}
		});
		content().startAnimation(out);
	}

	private Animation slide(float from, float to) {
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(250);
		slide.setFillAfter(true);
		return slide;
	}
}
