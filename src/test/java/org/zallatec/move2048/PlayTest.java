/*
 * Robolectric tests of plain play on the home screen: swipes and merges, score and diamond credit,
 * undo, restart, the stuck board, sound, the menu and the back key. Boards are built by
 * home(score, cells) from 16 values read row by row, and cells(home) reads them back in the same
 * order, so each move is checked as a change to that array. Most tests call board.move directly;
 * swipe drives the same board through touch events.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bbb.ppp.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.util.Prefs;

public class PlayTest extends AppTest {
	/**
	 * Two 2s side by side at the start of the top row, so one leftward move makes a single 4.
	 */
	static final int[] PAIR = {2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Sends a down event and an up event with the same timestamp, the up offset by dx, dy from
	 * (100, 100); the board takes the direction from that offset, and a zero offset must leave the
	 * board unchanged.
	 */
	static void swipe(HomeView home, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		home.board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		home.board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	/**
	 * Counts the non-empty cells, where 0 means empty.
	 */
	static int tiles(int[] cells) {
		int n = 0;
		for (int c : cells) {
			n += c > 0 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void swipeMergesScoresAndCredits() {
		HomeView home = home(0, PAIR);
		// Swiping left merges the pair into cell 0. The tile count is 2 because a new tile appears
		// after the move, and the 4 points also become 4 diamonds, the best score, the best number
		// and a toast that names 4.
		swipe(home, -200, 0);
		int[] cells = cells(home);
		assertEquals(4, cells[0]);
		assertEquals(2, tiles(cells));
		assertEquals("4", StartExampleTest.text(home, R.id.tv_score));
		assertEquals(4, home.userData.getDiamonds());
		assertEquals(4, Prefs.getLong("best_score"));
		assertEquals(4, Prefs.getBestNumber());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("4"));
		swipe(home, 0, 0);
		assertArrayEquals(cells, cells(home));
		// The best score stays across a restart of the screen.
		assertEquals("4", StartExampleTest.text(home(0), R.id.tv_best_score));
	}

	@Test
	public void bigNewTilePausesUntilOk() {
		Prefs.putLong("level_passed_0", 1);
		// Level 0 is stored as passed first; merging the two 256s into 512 then sets pauseFlag,
		// which stays set until the dialog's OK is clicked.
		HomeView home = home(0, 256, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(home.board.move(0));
		assertTrue(home.pauseFlag);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertFalse(home.pauseFlag);
	}

	@Test
	public void undoCostsTwoDiamondsAStep() {
		HomeView home = home(0, PAIR);
		// With no history, undo only toasts. Worked numbers: after two moves the diamonds are set
		// to 10; the neutral button opens the step choice, and option 2 takes both moves back at 2
		// diamonds each, leaving 6 diamonds, an empty history and the board as in PAIR.
		click(home.undoButton);
		assertEquals(home.getString(R.string.err_nothing_to_undo), ShadowToast.getTextOfLatestToast());
		home.board.move(0);
		home.board.move(1);
		home.userData.addCoins(10 - home.userData.getDiamonds());
		click(home.undoButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		Dialog choice = ShadowDialog.getLatestDialog();
		click(choice.findViewById(R.id.rb_option2));
		click(choice.findViewById(R.id.btn_ok));
		assertEquals(6, home.userData.getDiamonds());
		assertFalse(home.board.canUndo());
		assertArrayEquals(PAIR, cells(home));
		// Without diamonds the money screen is offered.
		home.board.move(0);
		// addCoins with minus the balance brings the diamonds to exactly 0 before undo is asked
		// for.
		home.userData.addCoins(-home.userData.getDiamonds());
		click(home.undoButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MoneyActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void restartAsksAndCoolsDown() {
		HomeView home = home(0, PAIR);
		home.board.move(0);
		// The button disables on click and is enabled again once the main looper has run 4
		// seconds. Confirming with the positive button starts a fresh board of two tiles and
		// clears undo.
		click(home.restartButton);
		assertFalse(home.restartButton.isEnabled());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, tiles(cells(home)));
		assertFalse(home.board.canUndo());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(home.restartButton.isEnabled());
		home.board.move(1);
		// The menu's restart item clears undo with no dialog clicked in between.
		shadowOf(home).clickMenuItem(R.id.action_restart);
		assertFalse(home.board.canUndo());
	}

	/**
	 * 2s and 4s alternate, so no cell equals its neighbour across or down and no move is possible.
	 */
	static final int[] STUCK = {2, 4, 2, 4, 4, 2, 4, 2, 2, 4, 2, 4, 4, 2, 4, 2};

	@Test
	public void stuckBoardOffersReviveElseEndsGame() throws Exception {
		// On a stuck board a dialog shows at once. With revive_0 set to 0, a new screen goes
		// straight to the game-over layer, and a request with cmd money is awaited together with
		// the rank toast.
		HomeView home = home(100, STUCK);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Prefs.putLong("revive_0", 0);
		home = home(100, STUCK);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layer_gameover).getVisibility());
		await(() -> server.requests.stream().filter(r -> r[0].equals("money")).count() > 0
				&& String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your rank"));
	}

	@Test
	public void audioToggleMutesAcrossRestarts() {
		// The first move(0) merges and plays one tone; after muting, the next merge plays none. A
		// newly built screen starts with the toggle unchecked, so the choice is stored.
		HomeView home = home(0, 2, 2, 2, 2, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		home.board.move(0);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		click(home.audioToggle);
		assertTrue(home.board.isMuted());
		home.board.move(0);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertFalse(home(0).audioToggle.isChecked());
	}

	@Test
	public void menuOpensLevelsAndMoney() {
		HomeView home = home(0);
		// More opens MoneyActivity; Levels opens LevelActivity and finishes the home screen.
		shadowOf(home).clickMenuItem(R.id.action_more);
		assertEquals(MoneyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.action_level);
		assertEquals(LevelActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void secondBackLeaves() {
		HomeView home = home(0);
		// The first back key only toasts msg_exit2 and the second finishes the screen; a null
		// event is enough for onKeyDown here.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(home.getString(R.string.msg_exit2), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void movesFollowTheRules() {
		// Worked example of the merge rule, moving left: the row 2,2,2,2 becomes 4,4, since each
		// tile merges only once, and 4,4,8 becomes 8,8.
		HomeView home = home(0, 2, 2, 2, 2, 4, 4, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		home.board.move(0);
		int[] c = cells(home);
		assertArrayEquals(new int[] {4, 4, 8, 8}, new int[] {c[0], c[1], c[4], c[5]});
		// Cycles directions 0 to 3 for up to 100 tries until 12 more moves succeed; after that the
		// undo history is expected to hold only 10 steps.
		for (int i = 0, moved = 0; moved < 12 && i < 100; i++) {
			moved += home.board.move(i % 4) ? 1 : 0;
		}
		assertEquals(10, home.board.getUndoSteps());
		home = home(0, STUCK);
		// move returns false on the stuck board, and isLost reports the loss.
		assertFalse(home.board.move(0));
		assertTrue(home.board.isLost());
	}
}
