/*
 * Backs a wheel with an array: the row count is the array length, and each row's text is
 * String.valueOf of its element.
 */
package com.quadevo.net.wheel.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
