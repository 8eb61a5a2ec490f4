/*
 * Requests the track list with isbest set to "1", sending the current page as "p" each time.
 */
package com.solnovio.fragments;

import java.util.HashMap;

/**
 * 精品乐谱
 *
 */
public class EssenceTrackFrament extends BaseTrackFragment {
	@Override
	protected HashMap<String, String> updateParams() {
		HashMap<String, String> paramHashMap = new HashMap<String, String>();

		paramHashMap.put("isbest", "1");
		paramHashMap.put("p", "" + page);

		return paramHashMap;
	}

}
