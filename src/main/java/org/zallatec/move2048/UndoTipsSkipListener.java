package org.zallatec.move2048;

import android.content.DialogInterface;

import org.zallatec.util.Prefs;

final class UndoTipsSkipListener implements DialogInterface.OnClickListener {
	final HomeView homeView;

	UndoTipsSkipListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Stores the skip flag, then opens the undo choice and dismisses in the same order as the plain confirm.
		Prefs.putLong("undo_tips_skip", 1);
		homeView.showUndoChoice();
		dialog.dismiss();
	}
}
