/*
 * A newer push replaces any unshown text; setting is package-private, so only the push package
 * writes it.
 */
package org.zallatec.push;

/**
 * The last push message, until it has been shown.
 */
public final class PushMessages {
	private static String pending;

	public static String getPending() {
		return pending;
	}

	static void setPending(String msg) {
		pending = msg;
	}

	public static void clearPending() {
		pending = null;
	}
}
