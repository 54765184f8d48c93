/*
 * Re-enables the button it was given when run, and does nothing else.
 */
package org.zallatec.move2048;

import android.widget.Button;

final class CaptureResetRunnable implements Runnable {
	final HomeView homeView;

	private final Button button;

	CaptureResetRunnable(HomeView homeView, Button button) {
		this.homeView = homeView;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setEnabled(true);
	}
}
