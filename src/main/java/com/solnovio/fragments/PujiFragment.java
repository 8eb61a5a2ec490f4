/*
 * Builds this study list's request parameters: type fixed at "2" plus the current page number as a
 * string.
 */
package com.solnovio.fragments;

import java.util.HashMap;

/**
 * 谱集
 * 
 */
public class PujiFragment extends BaseStudyFragment {

	@Override
	protected HashMap<String, String> updateParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", "2");
		param.put("p", page + "");
		return param;
	}

}
