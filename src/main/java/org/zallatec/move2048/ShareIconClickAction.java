/*
 * Home menu action that opens the share dialog with no image and number 0, so sharing uses the
 * default link.
 */
package org.zallatec.move2048;

final class ShareIconClickAction extends HomeMenuAction {
	final HomeView homeView;

	ShareIconClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("icon_share");
		this.homeView.showShareDialog(null, 0);
	}
}
