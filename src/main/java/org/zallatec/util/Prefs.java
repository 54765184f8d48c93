/*
 * Static typed access to one private SharedPreferences file, "game", fetched from the application
 * on every call; every value is a long, and absent keys read as 0 unless a default is given.
 */
package org.zallatec.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
	private static SharedPreferences prefs() {
		return MyApp.getInstance().getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	public static long getLong(String key) {
		return getLong(key, 0);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		// commit writes synchronously and returns whether it succeeded.
		return prefs().edit().putLong(key, value).commit();
	}

	public static long getBestNumber() {
		return getLong("best_number");
	}

	public static boolean isVisited(String key) {
		// Only the value 1 counts as visited; 0 or any other value does not.
		return getLong(key) == 1;
	}

	public static boolean isFirstRun() {
		return once("first_run");
	}

	public static boolean shouldCreateShortcut() {
		return once("shortcut");
	}

	/**
	 * True on the first call only.
	 */
	private static boolean once(String key) {
		// Reading before writing keeps this true across launches too, since the stored 1 stays in
		// the file.
		boolean first = !isVisited(key);
		putLong(key, 1);
		return first;
	}
}
