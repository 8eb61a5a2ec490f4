package com.solnovio.ui.views.mywheel;

/**
 * 滚轮数值改变监听器
 *
 */
public interface OnWheelChangedListener {
		/**
		 * 数值改变
		 * @param wheel 滚轮
		 * @param oldValue 上一个数值
		 * @param newValue 现在的数值
		 */
		void onChanged(AbstractWheel wheel ,int oldValue,int newValue);
}
