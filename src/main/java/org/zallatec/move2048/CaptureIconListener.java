/*
 * Renders the dialog's view into a bitmap and saves it to a new ScreenShotter file. It then frees
 * the bitmap and opens the share dialog with that file and the best tile.
 */
package org.zallatec.move2048;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;

import org.zallatec.util.Prefs;
import org.zallatec.util.ScreenShotter;

/**
 * Draws the dialog into a picture file and offers to share it.
 */
final class CaptureIconListener implements View.OnClickListener {
	final HomeView homeView;

	private final View dlgView;

	CaptureIconListener(HomeView homeView, View dlgView) {
		this.homeView = homeView;
		this.dlgView = dlgView;
	}

	@Override
	public final void onClick(View view) {
		File file = ScreenShotter.createFile();
		// Each side is at least 1 px, because createBitmap rejects zero sizes and a view that is
		// not yet laid out has none.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dlgView.getWidth()), Math.max(1, dlgView.getHeight()),
				Bitmap.Config.ARGB_8888);
		dlgView.draw(new Canvas(bitmap));
		ScreenShotter.save(bitmap, file);
		bitmap.recycle();
		homeView.showShareDialog(file, Prefs.getBestNumber());
	}
}
