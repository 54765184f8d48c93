/*
 * Keeps a revive count per mode in Prefs, starting at 1; useRevive stores the count minus one.
 */
package org.zallatec.data;

import org.zallatec.util.Prefs;

/**
 * Each mode has one free revive until it is used.
 */
public final class NumberFormatter {
	public static long getReviveCount(long mode) {
		return Prefs.getLong("revive_" + mode, 1);
	}

	public static void useRevive(long mode) {
		Prefs.putLong("revive_" + mode, getReviveCount(mode) - 1);
	}
}
