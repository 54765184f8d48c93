/*
 * A single per-application instance lazily owns a ToneGenerator between start and stop; playMerge
 * beeps only while started and not muted.
 */
package org.zallatec.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * A short tone on merges; the mute setting is kept in Prefs.
 */
public final class SoundManager {
	private ToneGenerator tone;

	public static SoundManager getInstance() {
		MyApp app = MyApp.getInstance();
		if (app.soundManager == null) {
			app.soundManager = new SoundManager();
		}
		return app.soundManager;
	}

	public void start() {
		if (tone == null) {
			// Volume 50 of 100 on the music stream; a second start keeps the existing generator.
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
		}
	}

	public void stop() {
		if (tone != null) {
			tone.release();
			// Clearing after release makes playMerge silent and lets start build a new one.
			tone = null;
		}
	}

	public boolean isMuted() {
		return Prefs.isVisited("mute");
	}

	public void setMuted(boolean muted) {
		Prefs.putLong("mute", muted ? 1 : 0);
	}

	public void playMerge() {
		if (tone != null && !isMuted()) {
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 50);
		}
	}
}
