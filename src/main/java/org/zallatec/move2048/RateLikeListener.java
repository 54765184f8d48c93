/*
 * Dismisses the dialog, then opens this app's store details page by package name with an
 * ACTION_VIEW intent.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateLikeListener implements DialogInterface.OnClickListener {
	final HomeView homeView;

	RateLikeListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		homeView.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + homeView.getPackageName())));
	}
}
