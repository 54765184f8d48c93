/*
 * Runs the start path once and prints what a user sees: the visible splash buttons, then score,
 * best, diamonds, mode and a 4 by 4 board, before asserting that the board holds two tiles.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bbb.ppp.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start example: launcher intent, the splash's second, Start, the home screen. */
public class StartExampleTest extends AppTest {
	@Test
	public void startsAndShowsTheHomeScreen() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// One second of looper time lets the splash show its buttons.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup buttons = (ViewGroup) splash.findViewById(R.id.layer_btn);
		StringBuilder shown = new StringBuilder("Splash:");
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View v = buttons.getChildAt(i);
			if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
				shown.append(" [").append(((Button) v).getText()).append(']');
			}
		}
		System.out.println(shown);
		splash.findViewById(R.id.btn_start).performClick();
		HomeView home = Robolectric.buildActivity(HomeView.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		int tiles = 0;
		StringBuilder board = new StringBuilder();
		int[] cells = cells(home);
		for (int i = 0; i < 16; i++) {
			// Right-aligns each cell in 5 characters, with "." for empty, and ends a line after
			// every fourth cell to form the rows.
			board.append(String.format("%5s", cells[i] == 0 ? "." : "" + cells[i])).append(i % 4 == 3 ? "\n" : "");
			tiles += cells[i] > 0 ? 1 : 0;
		}
		System.out.println("Home: score " + text(home, R.id.tv_score) + ", best " + text(home, R.id.tv_best_score)
				+ ", diamonds " + text(home, R.id.tv_diamond) + ", mode " + text(home, R.id.tv_mode) + "\n" + board);
		assertEquals(2, tiles);
	}

	/**
	 * Reads a TextView's text from the home screen; the other tests use this helper too.
	 */
	static String text(HomeView home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
