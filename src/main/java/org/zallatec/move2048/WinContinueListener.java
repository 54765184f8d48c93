/*
 * Click listener that starts the level again by calling restartLevel on HomeView's board.
 */
package org.zallatec.move2048;

import android.view.View;

/**
 * Plays the next round of a combo level; the stars won stay.
 */
final class WinContinueListener implements View.OnClickListener {
	final HomeView homeView;

	WinContinueListener(HomeView homeView, int level, int stars) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		homeView.board.restartLevel();
	}
}
