/*
 * setType assigns the inherited fields type to 65538 and dataAction to "send".
 */
package com.solnovio.fragments;

/** 我收到的订单 */
public class GotFragment extends OrderFragment {

	@Override
	public void setType() {
		type = 65538;
		dataAction = "send";
	}

}
