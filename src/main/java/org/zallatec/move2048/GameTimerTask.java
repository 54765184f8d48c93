package org.zallatec.move2048;

/**
 * Reposts itself every 100 ms while running and every 1000 ms while paused. Ten ticks make one
 * second, and ticks stop counting while paused.
 */
final class GameTimerTask implements Runnable {
	final HomeView homeView;

	GameTimerTask(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void run() {
		if (homeView.pauseFlag) {
			homeView.uiHandler.postDelayed(this, 1000);
		} else {
			++homeView.tickCounter;

			// Example: tick 7 hides the dot; tick 10 resets the count to 0 and takes one
			// second off cooldown and off remaining time.
			if (homeView.tickCounter == 7) {
				homeView.hideDot();
			} else if (homeView.tickCounter > 9) {// 1s
				homeView.tickCounter = 0;
				if (homeView.cooldownSeconds > 0) {
					--homeView.cooldownSeconds;
					if (homeView.cooldownSeconds == 0) {
						homeView.restartButton.setEnabled(homeView.cooldownSeconds == 0);
					}
				}

				if (!homeView.pauseFlag && homeView.bonusMode
						&& homeView.pendingValue > 0) {// Count down
					--homeView.pendingValue;
					homeView.showDot(homeView.pendingValue);
					if (homeView.pendingValue == 0) {
						homeView.loseHeart();
					}
				}

			}
			homeView.uiHandler.postDelayed(this, 100);
		}
	}
}
