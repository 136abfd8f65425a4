// Replacement for afinal's image display options, written from the callers.
package net.tsz.afinal.bitmap.core;

import android.view.animation.Animation;

public class BitmapDisplayConfig {
	private int bitmapWidth;
	private int bitmapHeight;
	private Animation animation;
	private int animationType;
	private String preFix;
	private boolean scaleTypeSmart;

	public static class AnimationType {
		public static final int userDefined = 0;
		public static final int fadeIn = 1;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public boolean isScaleTypeSmart() {
		return scaleTypeSmart;
	}

	public void setScaleTypeSmart(boolean scaleTypeSmart) {
		this.scaleTypeSmart = scaleTypeSmart;
	}
}
