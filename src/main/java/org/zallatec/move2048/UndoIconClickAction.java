/*
 * Home-menu action that logs the undo icon and hands over to HomeView.onUndo.
 */
package org.zallatec.move2048;

final class UndoIconClickAction extends HomeMenuAction {
	final HomeView homeView;

	UndoIconClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("icon_undo");
		this.homeView.onUndo();
	}
}
