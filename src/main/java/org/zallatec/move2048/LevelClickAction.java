/*
 * Home level button: logs the click and has HomeView open its level screen.
 */
package org.zallatec.move2048;

final class LevelClickAction extends HomeMenuAction {
	final HomeView homeView;

	LevelClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("btn_level");
		this.homeView.openLevelActivity();
	}
}
