/*
 * Home audio checkbox: logs the click, then mutes sound when the box is unchecked and unmutes it
 * when checked.
 */
package org.zallatec.move2048;

import org.zallatec.util.SoundManager;

final class AudioClickAction extends HomeMenuAction {
	final HomeView homeView;

	AudioClickAction(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public final void perform() {
		HomeView.logButton("cb_audio");
		SoundManager.getInstance().setMuted(!this.homeView.audioToggle.isChecked());
	}
}
