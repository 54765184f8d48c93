package org.zallatec.move2048;

import android.content.DialogInterface;

final class UndoDialogConfirmListener implements
		DialogInterface.OnClickListener {
	final HomeView homeView;

	UndoDialogConfirmListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The undo choice opens before the dialog is dismissed.
		homeView.showUndoChoice();
		dialog.dismiss();
	}
}
