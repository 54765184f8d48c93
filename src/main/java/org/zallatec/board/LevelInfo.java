/*
 * Derives each level's figures: target score, price, rewards, and the resource ids of its badge
 * and lock views. Pass and unlock state come from the BoardSettings given to setSettings, which
 * must be set before isPassed, isUnlocked, isOpen or activate run. get builds a new object on
 * every call and looks the ids up by name.
 */
package org.zallatec.board;

import android.content.Context;

import com.bbb.ppp.R;

import org.zallatec.util.MyApp;

/**
 * Levels 0 to 18: 0-8 plain, 9 the timed mode, 10-18 combo levels won by stars.
 */
public final class LevelInfo {
	private static final int COUNT = 19;
	private static BoardSettings settings;

	public final int targetScore;
	/** Views in level_dlg; 0 = none. */
	public final int newBadgeId, lockIconId;

	private LevelInfo(int level) {
		// Combo levels need 300 per step past 9, e.g. level 12 needs 900. Other levels need 500
		// per level, e.g. 500 for level 0 and 5000 for level 9.
		targetScore = isComboLevel(level) ? 300 * (level - 9) : 500 * (level + 1);
		Context app = MyApp.getInstance();
		// getIdentifier returns 0 when no id named new_<level> or lock_<level> exists.
		newBadgeId = app.getResources().getIdentifier("new_" + level, "id", app.getPackageName());
		lockIconId = app.getResources().getIdentifier("lock_" + level, "id", app.getPackageName());
	}

	public static void setSettings(BoardSettings boardSettings) {
		settings = boardSettings;
	}

	public static LevelInfo get(int level) {
		return new LevelInfo(level);
	}

	public static int count() {
		return COUNT;
	}

	public static boolean hasLevel(int level) {
		return level >= 0 && level < COUNT;
	}

	public static String getName(int level) {
		// level must be a valid index into the game_levels array.
		return MyApp.getInstance().getResources().getStringArray(R.array.game_levels)[level];
	}

	/**
	 * @return the title of a tile number (2, 4, 8 ...), "" for none
	 */
	public static String getTileTitle(Context context, long number) {
		String[] titles = context.getResources().getStringArray(R.array.tile_titles);
		// The index is log2(number) - 1, so 2 maps to 0, 4 to 1 and 8 to 2; 1 and 0 give negative
		// indexes and so "".
		int i = 63 - Long.numberOfLeadingZeros(number) - 1;
		return i >= 0 && i < titles.length ? titles[i] : "";
	}

	public static boolean isPassed(int level) {
		// Only a stored 1 counts; a key that was never set reads as the default 0.
		return settings.getLong("level_passed_" + level, 0) == 1;
	}

	public static boolean isUnlocked(int level) {
		return settings.getLong("level_unlocked_" + level, 0) == 1;
	}

	/**
	 * Level 0, a passed level, one after a passed level and an unlocked level can be played.
	 */
	public static boolean isOpen(int level) {
		// E.g. level 5 is open as soon as level 4 is passed.
		return level == 0 || isPassed(level) || (level > 0 && isPassed(level - 1)) || isUnlocked(level);
	}

	/**
	 * Spends the level's price and unlocks it.
	 */
	public static String activate(Context context, int level) {
		// The unlock flag is set before the diamonds are spent; the string spendDiamonds returns
		// is shown by LevelDialogListener.
		settings.markFlag("level_unlocked_" + level);
		return org.zallatec.util.UserData.getInstance(context).spendDiamonds(getBaseCoins(level));
	}

	public static long getFirstPassReward(int level) {
		// Base coins are paid only until clearFirstPassReward marks the level passed.
		return isPassed(level) ? 0 : getBaseCoins(level);
	}

	public static void clearFirstPassReward(int level) {
		settings.markFlag("level_passed_" + level);
	}

	public static long getBaseCoins(int level) {
		// E.g. level 0 costs 10 and level 18 costs 190.
		return 10 * (level + 1);
	}

	public static float getDoubleRate(int level, int stored) {
		// level is ignored; a stored value of 0 or less gives 1.
		return stored > 0 ? stored : 1;
	}

	public static float getStarRate(int level, int stars) {
		// At least 1, even with no stars.
		return Math.max(1, stars);
	}

	public static int getMaxStars(int level) {
		return 3;
	}

	public static boolean isComboLevel(int level) {
		return level >= 10 && level <= 18;
	}
}
