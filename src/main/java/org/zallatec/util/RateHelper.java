/*
 * Counts launches in Prefs and answers whether to ask for a rating.
 */
package org.zallatec.util;

import android.content.Context;

/**
 * Asks for a rating once, from the third launch on.
 */
public final class RateHelper {
	public static void recordLaunch(Context context) {
		Prefs.putLong("launch_count", Prefs.getLong("launch_count") + 1);
	}

	public static boolean shouldAsk() {
		// e.g. the third recorded launch makes the count 3 and gives true, until markAsked stores
		// 1 under rate_asked.
		return Prefs.getLong("launch_count") >= 3 && !Prefs.isVisited("rate_asked");
	}

	public static void markAsked(Context context) {
		Prefs.putLong("rate_asked", 1);
	}
}
