/*
 * Creates timestamped PNG files in app storage, stamps text onto a bitmap and saves bitmaps as
 * PNG.
 */
package org.zallatec.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenShotter {
	public static File createFile() {
		return new File(MyApp.getInstance().getFilesDir(), "shot_" + System.currentTimeMillis() + ".png");
	}

	public static void addWatermark(Bitmap bitmap, String text, int height) {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		// Text size scales with the height argument, e.g. 1600 gives 40-pixel text, drawn 10
		// pixels in from the left and bottom of the bitmap.
		paint.setTextSize(height / 40f);
		// The bitmap must be mutable, because the Canvas draws into it directly.
		new Canvas(bitmap).drawText(text, 10, bitmap.getHeight() - 10, paint);
	}

	public static boolean save(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Any IOException from opening or closing the stream returns false.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
