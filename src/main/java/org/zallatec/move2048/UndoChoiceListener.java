/*
 * Applies the choice from an undo dialog: it works out a step count, charges for it, undoes the
 * board and refreshes the share tip.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.util.MessageDialog;

/**
 * Undoes one step (option 1) or up to ten (option 2), at 2 diamonds a step.
 */
final class UndoChoiceListener implements View.OnClickListener {
	final HomeView homeView;

	private final MessageDialog dialog;

	UndoChoiceListener(HomeView homeView, MessageDialog dialog) {
		this.homeView = homeView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Option 2 takes the smaller of ten and the available undo steps, e.g. 4 available gives 4
		// steps costing 8 diamonds.
		int steps = dialog.getOption() == 2 ? Math.min(10, homeView.board.getUndoSteps()) : 1;
		homeView.showMessage(homeView.userData.spendDiamonds(steps * 2));
		homeView.board.undo(steps);
		homeView.buildShareTip();
	}
}
