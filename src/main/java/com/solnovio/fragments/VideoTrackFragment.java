/*
 * Builds the track list request parameters with "isvideo" set to "1" and the base class's current
 * page.
 */
package com.solnovio.fragments;

import java.util.HashMap;

public class VideoTrackFragment extends BaseTrackFragment {

	@Override
	protected HashMap<String, String> updateParams() {
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		paramHashMap.put("isvideo", "1");
		paramHashMap.put("p", page + "");
		return paramHashMap;
	}
}
