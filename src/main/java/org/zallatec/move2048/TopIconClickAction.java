/*
 * Home menu action that passes "icon_top" to logButton and then calls HomeView.openTopScore with
 * its view.
 */
package org.zallatec.move2048;

final class TopIconClickAction extends HomeMenuAction {
	final HomeView homeView;

	TopIconClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("icon_top");
		HomeView.openTopScore(this.homeView);
	}
}
