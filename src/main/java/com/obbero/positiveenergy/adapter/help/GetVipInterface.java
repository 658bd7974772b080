/*
 * Callback that hands a listener a state string and a VIP string.
 */
package com.obbero.positiveenergy.adapter.help;

public interface GetVipInterface {

	public void getVip(String state, String vip);
}
