/*
 * Supplies the base singer list's request parameters: sort fixed at "2" and the current page as
 * text.
 */
package com.solnovio.fragments;

import java.util.HashMap;

public class MostPostSingerFragment extends BaseSingerTrackerFragment {

	@Override
	protected HashMap<String, String> updateParams() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("sort", "2");
		param.put("p", page + "");
		return param;
	}

}
