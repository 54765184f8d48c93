package org.zallatec.move2048;

/**
 * Reposts itself every 100 ms while running and every 1000 ms while paused. Ten ticks make one
 * second, and ticks stop counting while paused.
 */
final class GameTimerTask implements Runnable {
	final HomeView homeView;

	GameTimerTask(HomeView _this) {
		this.homeView = _this;
	}

	@Override
	public final void run() {
		if (homeView.paused) {
			homeView.handler.postDelayed(this, 1000);
		} else {
			++homeView.tickCount;

			// Example: tick 7 fires onPartialTick; tick 10 resets the count to 0 and takes one
			// second off cooldown and off remaining time.
			if (homeView.tickCount == 7) {
				homeView.onPartialTick();
			} else if (homeView.tickCount > 9) {// 1s
				homeView.tickCount = 0;
				if (homeView.cooldownSeconds > 0) {
					--homeView.cooldownSeconds;
					if (homeView.cooldownSeconds == 0) {
						homeView.cooldownButton.setEnabled(homeView.cooldownSeconds == 0);
					}
				}

				if (!homeView.paused && homeView.countdownEnabled
						&& homeView.remainingSeconds > 0) {// Count down
					--homeView.remainingSeconds;
					homeView.showRemaining(homeView.remainingSeconds);
					if (homeView.remainingSeconds == 0) {
						homeView.onCountdownFinished();
					}
				}

			}
			homeView.handler.postDelayed(this, 100);
		}
	}
}
