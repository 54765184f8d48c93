/*
 * Calls showDot with the value fixed at construction, so it can be posted to run later.
 */
package org.zallatec.move2048;

final class DelayedDotRunnable implements Runnable {
	final HomeView homeView;

	private final long value;

	DelayedDotRunnable(HomeView homeView, long value) {
		this.homeView = homeView;
		this.value = value;
	}

	@Override
	public final void run() {
		homeView.showDot(value);
	}
}
