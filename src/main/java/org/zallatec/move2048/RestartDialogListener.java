/*
 * Dialog button handler that restarts the HomeView game first, then dismisses the dialog that was
 * clicked.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
	final HomeView homeView;

	RestartDialogListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		homeView.restartGame();
		dialog.dismiss();
	}
}
