/*
 * Requests the study list filtered by type "3", adding the current page as "p".
 */
package com.solnovio.fragments;

import java.util.HashMap;

public class CourseFragment extends BaseStudyFragment {

	@Override
	protected HashMap<String, String> updateParams() {

		HashMap<String, String> paramHashMap = new HashMap<String, String>();

		paramHashMap.put("type", "3");
		paramHashMap.put("p", "" + page);

		return paramHashMap;
	}

}
