/*
 * Dialog button handler that closes the dialog and then opens the money screen through
 * HomeView.openMoney.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

final class UndoNoMoneyOkListener implements DialogInterface.OnClickListener {
	final HomeView homeView;

	UndoNoMoneyOkListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		homeView.openMoney();
	}
}
