/*
 * Home menu action that passes "sc_top" to logButton and then calls HomeView.openTopScore with its
 * view.
 */
package org.zallatec.move2048;

final class TopScoreClickAction extends HomeMenuAction {
	final HomeView homeView;

	TopScoreClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("sc_top");
		HomeView.openTopScore(this.homeView);
	}
}
