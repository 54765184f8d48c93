/*
 * One per-application object caches the balances read from Prefs; every setter and adder changes
 * the cache and writes all three values back at once, and refresh reloads the cache from Prefs.
 */
package org.zallatec.util;

import android.content.Context;

import com.bbb.ppp.R;

import org.zallatec.data.NumberFormatter;

/**
 * Balance (coins and diamonds are one), revives and VIP level, cached and kept in Prefs.
 */
public final class UserData {
	private final Context context;
	private long diamonds, fuhuo, vipLevel;

	private UserData(Context context) {
		this.context = context;
		refresh();
	}

	public static UserData getInstance(Context context) {
		MyApp app = MyApp.getInstance();
		if (app.userData == null) {
			// Built from the application rather than the caller's context, so it holds no
			// activity.
			app.userData = new UserData(app);
		}
		return app.userData;
	}

	public static boolean isVip() {
		// Reads the banner flag that a paid purchase writes, not vipLevel.
		return Prefs.isVisited("coins_hide_banner");
	}

	public static boolean isDefaultChannel() {
		// True only when the channel string resource is exactly "default".
		return "default".equals(MyApp.getInstance().getString(R.string.channel));
	}

	public void refresh() {
		diamonds = Prefs.getLong("diamonds");
		fuhuo = Prefs.getLong("fuhuo");
		vipLevel = Prefs.getLong("vip_level");
	}

	public void save() {
		Prefs.putLong("diamonds", diamonds);
		Prefs.putLong("fuhuo", fuhuo);
		Prefs.putLong("vip_level", vipLevel);
	}

	/**
	 * A balance never stays below zero.
	 */
	public void updateState() {
		diamonds = Math.max(0, diamonds);
		fuhuo = Math.max(0, fuhuo);
	}

	public void notifyChanged() {
		save();
	}

	public long getDiamonds() {
		return diamonds;
	}

	public long getFuhuoCount() {
		return fuhuo;
	}

	public long getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(long level) {
		vipLevel = level;
		// save writes all three values, not only the level.
		save();
	}

	public void addCoins(long n) {
		diamonds += n;
		save();
	}

	public void addFuhuo(long n) {
		fuhuo += n;
		save();
	}

	public String spendDiamonds(long n) {
		// The amount is subtracted directly, e.g. 4 diamonds less 6 leaves -2 until updateState
		// clamps it.
		addCoins(-n);
		// The message gets the amount and the balance after spending.
		return context.getString(R.string.msg_spent, n, diamonds);
	}

	public String getRewardText(long n) {
		addCoins(n);
		return context.getString(R.string.msg_reward, n);
	}

	public String getFuhuoMessage(int mode) {
		// Combines the revive count for the mode from NumberFormatter with the revives held.
		return context.getString(R.string.msg_fuhuo, NumberFormatter.getReviveCount(mode), fuhuo);
	}
}
