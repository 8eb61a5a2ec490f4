/*
 * Configures the order list for paid orders, requesting type "paid".
 */
package com.solnovio.fragments;

/**
 * 已付款
 */

public class PayedFragment extends OrderFragment {

	@Override
	public void setType() {
		type = PAYED;
		dataAction = "paid";
	}

}
