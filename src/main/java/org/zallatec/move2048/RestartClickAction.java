/*
 * Disables the restart button and sets a 3-second cooldown, then shows the confirm dialog. Its OK
 * listener does the restart and its cancel listener handles the cancel.
 */
package org.zallatec.move2048;

import android.app.AlertDialog;

import com.bbb.ppp.R;

/**
 * Asks before a restart; the button stays disabled until GameTimerTask counts its cooldown down.
 */
final class RestartClickAction extends HomeMenuAction {
	final HomeView homeView;

	RestartClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("btn_restart");
		this.homeView.restartButton.setEnabled(false);
		this.homeView.cooldownSeconds = 3;
		new AlertDialog.Builder(this.homeView).setMessage(R.string.restart_confirm)
				.setPositiveButton(R.string.btn_ok, new RestartDialogListener(this.homeView))
				.setNegativeButton(R.string.btn_cancel, new CancelDialogListener(this.homeView)).show();
	}
}
