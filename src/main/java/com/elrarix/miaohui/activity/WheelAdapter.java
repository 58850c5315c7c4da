package com.elrarix.miaohui.activity;

/**
 * Adapter interface for wheel.
 */
public interface WheelAdapter {
	int getItemsCount();
	int getMaximumLength();
	/**
	 * index is expected to lie in 0 to getItemsCount() - 1.
	 */
	String getItem(int index);
}
