/*
 * Handles the server's answer to a level-pass submission: a null result counts as a network
 * failure and shows that error, while any non-null answer, whatever its content, refreshes the
 * share tip.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;

/**
 * Submitted level pass. A failure shows a message.
 */
final class TryPassCallback implements ConfigLoader.Callback<JsonModel.JsonResponseBase> {
	final HomeView homeView;

	TryPassCallback(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onResult(JsonModel.JsonResponseBase result) {
		if (result == null) {
			homeView.showMessage(homeView.getString(R.string.err_network));
		} else {
			homeView.buildShareTip();
		}
	}
}
