/*
 * Click listener that shares the number fixed at construction through the activity's shareText, so
 * each button carries its own value.
 */
package org.zallatec.move2048;

import android.view.View;

final class ShareTextCallback implements View.OnClickListener {
	final BaseActivity activity;

	private final long number;

	ShareTextCallback(BaseActivity activity, long number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public final void onClick(View view) {
		activity.shareText(number);
	}
}
