/*
 * Applies a purchase result: what 1 stores the banner flag in Prefs and then hides the ad, while
 * any other what shows the unpaid message.
 */
package org.zallatec.move2048;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bbb.ppp.R;

import org.zallatec.util.Prefs;

/**
 * Pay results for the banner purchase: what 1 is paid.
 */
final class ScoreHandler extends Handler {
	final HomeView homeView;

	ScoreHandler(HomeView homeView) {
		// Bound to the main looper, so handleMessage always runs on the UI thread and may touch
		// views.
		super(Looper.getMainLooper());
		this.homeView = homeView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			Prefs.putLong("coins_hide_banner", 1L);
			homeView.hideAdIfPaid();
		} else {
			homeView.showMessage(homeView.getString(R.string.pay_unpaid));
		}
	}
}
