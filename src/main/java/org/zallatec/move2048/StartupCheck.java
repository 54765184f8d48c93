/*
 * Starts the daily sync from its constructor, sending the current level, and handles the answer in
 * onResult: a non-null answer always replaces the VIP level, and a positive bonus is announced,
 * credited and followed by a refresh of the share tip.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.board.GameProgress;
import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;
import org.zallatec.util.NetworkChecker;

/**
 * The daily sync with the server at start: credits its bonus and keeps its VIP level.
 */
final class StartupCheck implements ConfigLoader.Callback<JsonModel.DailyBonusResponseData> {
	final HomeView homeView;

	StartupCheck(HomeView homeView) {
		this.homeView = homeView;
		// Without a connection no request is sent, so this object's onResult is not called.
		if (NetworkChecker.check(homeView)) {
			ConfigLoader.getInstance(homeView).dailySync(GameProgress.getCurrentLevel(), this);
		}
	}

	@Override
	public final void onResult(JsonModel.DailyBonusResponseData result) {
		if (result != null) {
			homeView.userData.setVipLevel(result.vip_level);
			if (result.bonus > 0) {
				homeView.showMessage(homeView.getString(R.string.msg_bonus, result.bonus));
				homeView.userData.addCoins(result.bonus);
				homeView.buildShareTip();
			}
		}
	}
}
