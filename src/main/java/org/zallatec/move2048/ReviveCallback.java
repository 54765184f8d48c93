/*
 * Handles the answer to a score submission on the main thread. null shows a network error;
 * otherwise the returned rank is shown through msg_rank.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;

/**
 * Shows the rank of a submitted score. A failure shows a message.
 */
final class ReviveCallback implements ConfigLoader.Callback<JsonModel.UpdateScoreResponseData> {
	final HomeView homeView;

	ReviveCallback(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onResult(JsonModel.UpdateScoreResponseData result) {
		if (result == null) {
			homeView.showMessage(homeView.getString(R.string.err_network));
		} else {
			homeView.showMessage(homeView.getString(R.string.msg_rank, result.rank));
		}
	}
}
