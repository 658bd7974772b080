/*
 * Event carrying a login flag; MenuFragment reacts only when true.
 */
package com.obbero.positiveenergy.adapter.help;

public class LoginEvent {

	private boolean mMsg;

	public LoginEvent(boolean msg) {
		mMsg = msg;
	}

	public boolean getMsg() {
		return mMsg;
	}
}
