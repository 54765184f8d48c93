/*
 * Handles the answer to a coin submission on the main thread. null shows a network error; success
 * makes HomeView check the VIP level again through checkVipLevel.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;

/**
 * Submitted diamonds. A failure shows a message.
 */
final class ReviveTimeCallback implements ConfigLoader.Callback<JsonModel.JsonResponseBase> {
	final HomeView homeView;

	ReviveTimeCallback(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onResult(JsonModel.JsonResponseBase result) {
		if (result == null) {
			homeView.showMessage(homeView.getString(R.string.err_network));
		} else {
			HomeView.checkVipLevel(homeView);
		}
	}
}
