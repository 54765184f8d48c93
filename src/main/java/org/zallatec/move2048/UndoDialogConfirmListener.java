package org.zallatec.move2048;

import android.content.DialogInterface;

final class UndoDialogConfirmListener implements
		DialogInterface.OnClickListener {
	final HomeView homeView;

	UndoDialogConfirmListener(HomeView _this) {
		this.homeView = _this;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Undo runs before the dialog is dismissed.
		homeView.undo();
		dialog.dismiss();
	}
}
