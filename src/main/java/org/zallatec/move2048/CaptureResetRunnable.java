package org.zallatec.move2048;

import android.widget.Button;

final class CaptureResetRunnable implements Runnable {
	final HomeView homeView;

	private final Button button;

	CaptureResetRunnable(HomeView _this, Button button) {
		this.homeView = _this;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setEnabled(true);
	}
}
