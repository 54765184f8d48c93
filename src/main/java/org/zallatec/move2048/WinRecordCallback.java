/*
 * Handles the answer to a combo-win submission: a null result counts as a network failure and
 * shows that error, while any non-null answer, left unread, refreshes the share tip.
 */
package org.zallatec.move2048;

import com.bbb.ppp.R;

import org.zallatec.json.ConfigLoader;
import org.zallatec.json.model.JsonModel;

/**
 * Submitted combo win. A failure shows a message.
 */
final class WinRecordCallback implements ConfigLoader.Callback<JsonModel.JsonResponseBase> {
	final HomeView homeView;

	WinRecordCallback(HomeView homeView) {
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
