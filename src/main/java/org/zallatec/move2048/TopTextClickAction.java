/*
 * Home-menu action that logs the top-text button, then shows the local top dialog, which also
 * marks its menu key as seen.
 */
package org.zallatec.move2048;

import org.zallatec.util.MessageDialog;

final class TopTextClickAction extends HomeMenuAction {
	final HomeView homeView;

	TopTextClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("btn_top_text");
		MessageDialog.showTopDialog(this.homeView);
	}
}
