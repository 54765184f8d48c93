/*
 * Home-menu action that logs the top button and opens the top-score screen for this HomeView.
 */
package org.zallatec.move2048;

final class TopClickAction extends HomeMenuAction {
	final HomeView homeView;

	TopClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("btn_top");
		HomeView.openTopScore(this.homeView);
	}
}
