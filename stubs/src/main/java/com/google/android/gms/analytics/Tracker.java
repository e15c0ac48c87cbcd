package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: it keeps what it is given and sends nothing.
 * The screen name is kept under "&cd", the key the real tracker uses.
 */
public class Tracker {

	private final Map<String, String> values = new HashMap<String, String>();

	public void setScreenName(String screenName) {
		values.put("&cd", screenName);
	}

	public String get(String key) {
		return values.get(key);
	}
}
