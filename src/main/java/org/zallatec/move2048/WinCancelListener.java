/*
 * Click listener that leaves the win dialog for the level screen through
 * HomeView.openLevelActivity.
 */
package org.zallatec.move2048;

import android.view.View;

final class WinCancelListener implements View.OnClickListener {
	final HomeView homeView;

	WinCancelListener(HomeView homeView, int level) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		homeView.openLevelActivity();
	}
}
