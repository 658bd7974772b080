/*
 * Event carrying one string, set in the constructor and returned by postNews.
 */
package com.obbero.positiveenergy.adapter.help;

public class MainActivityEvent {

	private String postNews;

	public MainActivityEvent(String msg) {
		postNews = msg;
	}

	public String postNews() {
		return postNews;
	}
}
