/*
 * Hides the activity's push message when the view is clicked; nothing else changes.
 */
package org.zallatec.move2048;

import android.view.View;

final class PushMessageClickListener implements View.OnClickListener {
	final BaseActivity activity;

	PushMessageClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setPushMsgVisible(false);
	}
}
