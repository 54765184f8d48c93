/*
 * Calls HomeView.resetState, the same call a move makes, when the new-tile tip is clicked.
 */
package org.zallatec.move2048;

import android.view.View;

final class NewNumberDialogListener implements View.OnClickListener {
	final HomeView homeView;

	NewNumberDialogListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		homeView.resetState();
	}
}
