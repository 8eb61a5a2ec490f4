/*
 * Requests singers with sort set to "1", sending the current page number as "p" in each request.
 */
package com.solnovio.fragments;

import java.util.HashMap;

public class LatestSingerFragment extends BaseSingerTrackerFragment {

	@Override
	protected HashMap<String, String> updateParams() {

		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("sort", "1");
		paramHashMap.put("p", "" + page);

		return paramHashMap;
	}

}
