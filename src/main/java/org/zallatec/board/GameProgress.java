/*
 * Stores the current level and each level's star count in Prefs; BoardView sets the level when a
 * level starts and adds a star on a combo win.
 */
package org.zallatec.board;

import org.zallatec.util.Prefs;

/**
 * The level being played (-1 before any) and the stars won per level.
 */
public final class GameProgress {
	public static int getCurrentLevel() {
		return (int) Prefs.getLong("current_level", -1);
	}

	static void setCurrentLevel(int level) {
		Prefs.putLong("current_level", level);
	}

	public static int getStars(int level) {
		return (int) Prefs.getLong("stars_" + level);
	}

	public static void setStars(int level, int stars) {
		Prefs.putLong("stars_" + level, stars);
	}
}
