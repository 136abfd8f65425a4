/*
 * WheelView calls onScrollingStarted once per gesture at its first scroll or fling, and
 * onScrollingFinished when it settles.
 */
package com.quadevo.net.wheel;

/**
 * 滚轮开始/结束滚动
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
