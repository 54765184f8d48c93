/*
 * Chains activation to the next step: HomeView.fetchConfig runs only after load has stored the uid
 * and salt. A null answer shows a network error instead, and no fetch follows.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;

/**
 * Activation done: fetches the config. A failure shows a message.
 */
final class ConfigLoadedCallback implements ConfigLoader.Callback<JsonModel.ActivateResponse> {
	final HomeView homeView;

	ConfigLoadedCallback(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onResult(JsonModel.ActivateResponse result) {
		if (result == null) {
			homeView.showMessage(homeView.getString(R.string.err_network));
		} else {
			homeView.fetchConfig();
		}
	}
}
