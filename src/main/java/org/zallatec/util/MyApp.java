/*
 * Owns the shared objects the rest of the app reaches through static getters; the user data, sound
 * and payment helpers are created lazily by their own getInstance methods and stored in these
 * fields.
 */
package org.zallatec.util;

import android.app.Application;

import org.zallatec.json.ConfigLoader;
import org.zallatec.push.PushManager;

/**
 * Holds the app-wide singletons, so each new process (or test) starts with fresh ones.
 */
public class MyApp extends Application {
	private static MyApp instance;

	final PushManager pushManager = new PushManager();
	UserData userData;
	SoundManager soundManager;
	public ConfigLoader configLoader;
	public org.zallatec.pay.ShareHelper payHelper;

	public static MyApp getInstance() {
		return instance;
	}

	public static PushManager getPushManager() {
		return instance.pushManager;
	}

	/**
	 * A config value from the server, 0 when none or not a number.
	 */
	public long getConfigLong(String key) {
		try {
			// parseLong throws NumberFormatException for null or non-numeric text, e.g. "3" gives
			// 3 and "x" falls to the catch.
			return Long.parseLong(ConfigLoader.getInstance(this).getConfig(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs, so the static helpers need the application to
		// be created first.
		instance = this;
	}
}
