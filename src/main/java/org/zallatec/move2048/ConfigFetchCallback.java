/*
 * Handles the config answer on the main thread. null shows a network error; otherwise HomeView
 * hides ads if paid and rebuilds its share tip, after the cfg_ values have been stored.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;
import com.google.gson.JsonObject;

import org.zallatec.json.ConfigLoader;

/**
 * Applies a fetched config. A failure shows a message.
 */
final class ConfigFetchCallback implements ConfigLoader.Callback<JsonObject> {
	final HomeView homeView;

	ConfigFetchCallback(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onResult(JsonObject result) {
		if (result == null) {
			homeView.showMessage(homeView.getString(R.string.err_network));
		} else {
			homeView.hideAdIfPaid();
			homeView.buildShareTip();
		}
	}
}
