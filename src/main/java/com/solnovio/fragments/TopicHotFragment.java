/*
 * Builds the request parameters for the hot-sorted topic list, using the base class's current page
 * number.
 */
package com.solnovio.fragments;

import java.util.HashMap;

public class TopicHotFragment  extends BaseTopicListFrament{
	
	@Override
	protected HashMap<String, String> updateParams() {
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("sort", "hot");
		paramHashMap.put("p", page + "");
		return paramHashMap;
	}
	
}
