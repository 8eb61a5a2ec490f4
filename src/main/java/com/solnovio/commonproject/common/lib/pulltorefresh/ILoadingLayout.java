package com.solnovio.commonproject.common.lib.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the text, icon and typeface shown by a pull-to-refresh loading layout.
 */
public interface ILoadingLayout {
	
	/**
	 * @Description: 设置下拉标签
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * @Description: 设置刷新标签
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	/**
	 * @Description: 设置 Release 标签
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * @Description:  设置加载Drawable
	 */
	public void setLoadingDrawable(Drawable drawable);
	
	/**
	 * @Description: 设置 字体
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * @Description: 设置LastUpdatedLabel
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
