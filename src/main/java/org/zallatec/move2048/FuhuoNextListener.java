/*
 * Declines the revive: ends the game, which freezes the board and shows game over.
 */
package org.zallatec.move2048;

import android.view.View;

final class FuhuoNextListener implements View.OnClickListener {
	final HomeView homeView;

	FuhuoNextListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		homeView.board.endGame();
	}
}
