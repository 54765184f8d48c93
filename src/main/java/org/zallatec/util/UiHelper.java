/*
 * Shows or hides the navigation bar of its activity by setting the decor view's system UI flags;
 * each call replaces the previous flags.
 */
package org.zallatec.util;

import android.app.Activity;
import android.view.View;

public final class UiHelper {
	private final Activity activity;

	public UiHelper(Activity activity) {
		this.activity = activity;
	}

	public void setNavVisible(boolean visible) {
		activity.getWindow().getDecorView().setSystemUiVisibility(
				visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
