/*
 * The contract a wheel reads: how many rows there are, and each row's text by index.
 */
package com.quadevo.net.wheel.adapters;

/**
 * 滚轮数据
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
