/*
 * Home-menu action: logs the share button, then opens the share dialog with no first argument and
 * the best number from Prefs.
 */
package org.zallatec.move2048;

import org.zallatec.util.Prefs;

final class ShareClickAction extends HomeMenuAction {
	final HomeView homeView;

	ShareClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("btn_share");
		this.homeView.showShareDialog(null, Prefs.getBestNumber());
	}
}
