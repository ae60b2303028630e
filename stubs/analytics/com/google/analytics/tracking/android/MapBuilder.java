/*
 * Stand-in for Google Analytics v3's MapBuilder, which no package registry serves: it builds the
 * event's parameter map that EasyTracker.send takes.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> mMap = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.mMap.put("category", category);
		builder.mMap.put("action", action);
		builder.mMap.put("label", label);
		builder.mMap.put("value", value == null ? null : String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mMap);
	}
}
