/*
 * Constant string keys, one each for a column ID, a topic ID and a banner.
 */
package com.solnovio.commonproject.utils;

public class BundleConstantKeys {
	/**
	 * 栏目ID
	 */
	public static final String KEY_COLUMN_ID = "key_column";
	/**
	 * 专题ID
	 */
	public static final String KEY_TOPIC_ID = "key_topic";

	public static final String KEY_BANNER = "key_banner";
}
