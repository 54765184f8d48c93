/*
 * Spends one of the mode's revives from NumberFormatter, then revive restores play. The board
 * undoes moves, hearts refill in mode 9, and HomeView clears its revive-shown flag, resets its
 * state and rebuilds the share tip.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.data.NumberFormatter;
import org.zallatec.util.MessageDialog;

/**
 * Spends one of the mode's revives.
 */
final class FuhuoUndoListener implements View.OnClickListener {
	final HomeView homeView;

	private final MessageDialog dialog;

	FuhuoUndoListener(HomeView homeView, MessageDialog dialog) {
		this.homeView = homeView;
		this.dialog = dialog;
	}

	/**
	 * Undoes 1 or 10 steps as chosen and goes on; the timed mode gets its hearts back.
	 */
	static void revive(HomeView homeView, MessageDialog dialog) {
		// Option 2 undoes 10 moves and any other option 1; undo stops early when history is
		// shorter.
		homeView.board.undo(dialog.getOption() == 2 ? 10 : 1);
		if (homeView.mode == 9) {
			homeView.setHearts(HomeView.INITIAL_HEARTS);
		}
		HomeView.resetFuhuoShown(homeView);
		homeView.resetState();
		homeView.buildShareTip();
	}

	@Override
	public final void onClick(View view) {
		NumberFormatter.useRevive(homeView.mode);
		revive(homeView, dialog);
	}
}
