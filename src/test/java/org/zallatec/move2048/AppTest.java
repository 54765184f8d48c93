/*
 * Base for Robolectric tests: one stub game server runs for the whole class, each test resets the
 * click timer, and static helpers seed a saved board, read it back and drive the main looper so
 * clicks and server answers get processed.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zallatec.util.Prefs;

/** Runs the stub game server and launches screens as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server is shared by every test in a class and started once by startServer.
	 */
	static final GameServer server = new GameServer();

	@BeforeClass
	public static void startServer() throws Exception {
		server.start();
	}

	@Before
	public void allowClicks() throws Exception {
		Field f = BaseActivity.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		// The static lastClickTime is set far in the past, so the first click in a test counts as
		// well after the last one.
		f.setLong(null, -10000);
	}

	/** A home screen on a saved board (row by row) with this score, or a new game for null. */
	static HomeView home(long score, int... cells) {
		// With no cells given, Prefs are left as they are.
		if (cells.length > 0) {
			// At least 16 cells are needed; extras are ignored.
			for (int i = 0; i < 16; i++) {
				Prefs.putLong("cell" + i, cells[i]);
			}
			Prefs.putLong("score", score);
			Prefs.putLong("saved", 1);
		}
		return Robolectric.buildActivity(HomeView.class).setup().get();
	}

	static int[] cells(HomeView home) {
		// saveState writes the live board to the same cell keys, which are then read back.
		home.board.saveState();
		int[] cells = new int[16];
		for (int i = 0; i < 16; i++) {
			cells[i] = (int) Prefs.getLong("cell" + i);
		}
		return cells;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		// The looper clock moves one second before each click, and the work the click queues is
		// run after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
		idle();
	}

	/** Waits for the server's answer to come back on the main looper. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about five seconds, running queued main-looper work
		// between sleeps, since server answers arrive from another thread.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// Fails the test if the condition still does not hold after the last poll.
		assertTrue(done.getAsBoolean());
	}
}
