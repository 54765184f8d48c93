/*
 * Launches ProductActivity with HomeView as the starting activity; nothing else in the revive flow
 * changes.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.settings.ProductActivity;

final class FuhuoPayListener implements View.OnClickListener {
	final HomeView homeView;

	FuhuoPayListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(View view) {
		ProductActivity.launch(homeView);
	}
}
