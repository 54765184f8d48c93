/*
 * Takes one from the user's own count with addFuhuo(-1), then runs the same revive as
 * FuhuoUndoListener, using the undo depth chosen in the dialog.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.util.MessageDialog;

/**
 * Spends one of the user's revives.
 */
final class FuhuoUndo10Listener implements View.OnClickListener {
	final HomeView homeView;

	private final MessageDialog dialog;

	FuhuoUndo10Listener(HomeView homeView, MessageDialog dialog) {
		this.homeView = homeView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		homeView.userData.addFuhuo(-1);
		FuhuoUndoListener.revive(homeView, dialog);
	}
}
