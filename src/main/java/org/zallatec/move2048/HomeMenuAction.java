/*
 * Subclasses put their work in perform; onClick is final so the rapid-click check always runs
 * first.
 */
package org.zallatec.move2048;

import android.view.View;

/**
 * A home screen button: rapid clicks are ignored.
 */
abstract class HomeMenuAction implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		if (!BaseActivity.isRapidClick()) {
			perform();
		}
	}

	abstract void perform();
}
