// Stand-in for Flurry analytics: it sends nothing and keeps the events it is given.
package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void logEvent(String eventId, Map<String, String> parameters) {
		events.add(eventId + " " + parameters);
	}
}
