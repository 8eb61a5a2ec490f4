/*
 * Order list preset with type 65536 and the "topay" data action.
 */
package com.solnovio.fragments;

public class WaitPayFragment extends OrderFragment{

	@Override
	public void setType() {
		type = 65536;
		dataAction = "topay";
	}
}
