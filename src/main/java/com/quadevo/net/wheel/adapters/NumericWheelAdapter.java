/*
 * Lists every integer from minValue to maxValue inclusive as wheel rows, where row index i shows
 * minValue + i.
 */
package com.quadevo.net.wheel.adapters;

import android.content.Context;

/**
 * minValue 到 maxValue 的数字滚轮
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The + 1 makes both ends count, so 1..12 gives 12 rows. A maxValue below minValue clamps
		// to zero rows instead of a negative count.
		return Math.max(maxValue - minValue + 1, 0);
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
