/*
 * Dialog button handler whose click only dismisses the dialog that was clicked; it makes no
 * HomeView call.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final HomeView homeView;

	CancelDialogListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
