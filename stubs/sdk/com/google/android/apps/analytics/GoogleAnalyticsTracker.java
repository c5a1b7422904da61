/*
 * Stand-in for the old Google Analytics tracker (outside code, not rebuilt): it sends nothing and
 * keeps each call it is handed, one line each, in the order given.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public final List<String> calls = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		calls.add("start " + accountId);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		calls.add("event " + category + " " + action + " " + label + " " + value);
	}

	public synchronized void trackPageView(String page) {
		calls.add("page " + page);
	}

	public synchronized void dispatch() {
		calls.add("dispatch");
	}

	public synchronized void stopSession() {
		calls.add("stop");
	}
}
