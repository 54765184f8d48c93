/*
 * Home menu action that passes "icon_menu" to logButton and then opens HomeView's options menu.
 */
package org.zallatec.move2048;

final class MenuIconClickAction extends HomeMenuAction {
	final HomeView homeView;

	MenuIconClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("icon_menu");
		this.homeView.openOptionsMenu();
	}
}
