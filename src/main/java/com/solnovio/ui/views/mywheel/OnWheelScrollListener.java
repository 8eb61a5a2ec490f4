package com.solnovio.ui.views.mywheel;

/**
 * 滚轮滚动监听器
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始
	 * @param wheel 滚轮
	 */
	void onScrollingStarted(AbstractWheel wheel);

	/**
	 * 滚动完毕
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(AbstractWheel wheel);
}
