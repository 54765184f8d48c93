package org.zallatec.move2048;

import android.view.View;

final class WinOkListener implements View.OnClickListener {
	final HomeView homeView;

	WinOkListener(HomeView _this, int level) {
		this.homeView = _this;
	}

	@Override
	public final void onClick(View view) {
		homeView.openLevelActivity();
	}
}
