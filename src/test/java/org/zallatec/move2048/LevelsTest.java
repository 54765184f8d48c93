/*
 * Robolectric tests of the level mode: the level list screen, passing a level, buying a locked
 * level, the timed hearts clock, combo stars, sharing the pass dialog, and the LevelInfo rules.
 * Games start through level(), which stores current_level in Prefs and then builds the home screen
 * from a score and 16 cells. Moves go straight to home.board.move, and the dialog a move raises is
 * then taken from Robolectric's shadows, so each dialog check has to come after the move that
 * opens it.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bbb.ppp.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.board.GameProgress;
import org.zallatec.board.LevelInfo;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.util.MessageDialog;
import org.zallatec.util.Prefs;

public class LevelsTest extends AppTest {
	/**
	 * Stores the level before the screen is built, so the game opens on that level with the given
	 * score and board.
	 */
	static HomeView level(int level, long score, int... cells) {
		Prefs.putLong("current_level", level);
		return home(score, cells);
	}

	@Test
	public void levelScreenStartsOpenLevels() {
		// Marking level 11 passed opens level 12, by the rule levelRules checks: a passed level
		// opens the next one. Row 5 has no passed level before it here, so clicking it only toasts
		// level_locked.
		Prefs.putLong("level_passed_11", 1);
		LevelActivity screen = Robolectric.buildActivity(LevelActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The list is expected to hold 19 rows, and each click passes the same number as position
		// and id.
		assertEquals(19, list.getCount());
		list.performItemClick(null, 5, 5);
		assertEquals(screen.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());
		// The saved level is set to 13 before row 12 is clicked; the intent that row starts is
		// handed to a new HomeView, which must show mode "Combo 3" and stay open.
		Prefs.putLong("current_level", 13);
		list.performItemClick(null, 12, 12);
		Intent started = shadowOf(screen).getNextStartedActivity();
		HomeView home = Robolectric.buildActivity(HomeView.class, started).setup().get();
		assertEquals("Combo 3", StartExampleTest.text(home, R.id.tv_mode));
		assertFalse(home.isFinishing());
	}

	@Test
	public void passingALevelRewardsOnceAndOffersTheNext() throws Exception {
		// Worked numbers: level 0 starts at 496 with two 2s in the top row; move(0) joins them
		// leftward into a 4, the score reaches 500, and the pass section of the dialog is expected
		// to show.
		HomeView home = level(0, 496, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		home.board.move(0);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.ll_level_pass_info).getVisibility());
		// 4 is the merge credit, equal to the 4 points gained, as in PlayTest, and 10 comes with
		// the pass; getFirstPassReward(0) reading 0 afterwards is what keeps this reward to one
		// pass.
		assertEquals(4 + 10, home.userData.getDiamonds());
		assertTrue(LevelInfo.isPassed(0));
		assertEquals(0, LevelInfo.getFirstPassReward(0));
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.new_0).getVisibility());
		assertEquals(View.GONE, dlg.findViewById(R.id.lock_1).getVisibility());
		// Next level switches the same screen to mode "Leaf". The level request reaches the server
		// asynchronously, so it is awaited rather than checked at once.
		click(dlg.findViewById(R.id.btn_next_level));
		assertEquals("Leaf", StartExampleTest.text(home, R.id.tv_mode));
		await(() -> server.requests.stream().anyMatch(r -> r[0].equals("level")));
	}

	@Test
	public void lockedLevelIsBoughtWithDiamonds() {
		// The same pass leaves 14 diamonds, below the 60 that level 5 costs later, so its info
		// panel shows the no-money button, and that button starts MoneyActivity.
		HomeView home = level(0, 496, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		home.board.move(0);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		click(dlg.findViewById(R.id.level_5));
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.ll_level_info).getVisibility());
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.btn_locked_nomoney).getVisibility());
		click(dlg.findViewById(R.id.btn_locked_nomoney));
		assertEquals(MoneyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(dlg.findViewById(R.id.btn_locked_return));
		assertEquals(View.GONE, dlg.findViewById(R.id.ll_level_info).getVisibility());
		// Level 11 opens the same info panel; return hides the panel again before the next pick.
		click(dlg.findViewById(R.id.level_11));
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.ll_level_info).getVisibility());
		click(dlg.findViewById(R.id.btn_locked_return));
		// Worked numbers: addCoins raises the 14 diamonds to 114; activating level 5 takes 60,
		// leaving 54, marks the level unlocked and switches the mode to "Grove".
		home.userData.addCoins(100);
		click(dlg.findViewById(R.id.level_5));
		click(dlg.findViewById(R.id.btn_locked_activate));
		assertEquals(114 - 60, home.userData.getDiamonds());
		assertTrue(LevelInfo.isUnlocked(5));
		assertEquals("Grove", StartExampleTest.text(home, R.id.tv_mode));
	}

	@Test
	public void timedLevelCountsDownHeartsAndRevives() {
		// Level 9 is timed: the hearts layer shows and the pause toggle starts checked, and the
		// first move clears pauseFlag, so the clock runs only once play begins.
		HomeView home = level(9, 0, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layer_heart).getVisibility());
		assertTrue(home.pauseToggle.isChecked());
		home.board.move(1);
		assertFalse(home.pauseFlag);
		click(home.pauseToggle);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layer_pause_mask).getVisibility());
		click(home.findViewById(R.id.btn_play2));
		assertEquals(View.GONE, home.findViewById(R.id.layer_pause_mask).getVisibility());
		// resetState restarts the clock, and the main looper is then advanced by 1, 5 and 3
		// seconds. After 1 s the dot reads "4", at 6 s two hearts remain, and at 9 s none remain,
		// which raises the revive dialog.
		home.resetState();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("4", StartExampleTest.text(home, R.id.dot));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, home.getHearts());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, home.getHearts());
		Dialog revive = ShadowDialog.getLatestDialog();
		// Reviving refills 3 hearts and brings level 9's revive count to 0. When the hearts run
		// out again after 10 more seconds, the dialog then shown is cancelled and the game-over
		// layer appears.
		click(revive.findViewById(R.id.btn_ok));
		assertEquals(3, home.getHearts());
		assertEquals(0, org.zallatec.data.NumberFormatter.getReviveCount(9));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layer_gameover).getVisibility());
	}

	@Test
	public void comboLevelGivesStarsAndRestartAsks() throws Exception {
		// Level 10 is a combo level: 296 plus the merged 4 makes 300, which gives one star and 4 +
		// 110 diamonds.
		HomeView home = level(10, 296, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		long before = home.userData.getDiamonds();
		home.board.move(0);
		assertEquals(1, GameProgress.getStars(10));
		assertEquals(before + 4 + 110, home.userData.getDiamonds());
		MessageDialog win = (MessageDialog) ShadowDialog.getLatestDialog();
		click(win.findViewById(R.id.btn_ok));
		// Once the win dialog is dismissed the winning move cannot be undone; restart asks first,
		// and confirming it drops level 10 back to 0 stars.
		assertFalse(home.board.canUndo());
		home.restartGame();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals(0, GameProgress.getStars(10));
		// The win request is sent asynchronously, so it is awaited.
		await(() -> server.requests.stream().anyMatch(r -> r[0].equals("win")));
	}

	@Test
	public void levelDialogIsCapturedForSharing() {
		// Level 0 is passed as above; the capture button on the pass dialog opens a share dialog
		// whose OK starts an ACTION_CHOOSER intent.
		HomeView home = level(0, 496, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		home.board.move(0);
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_capture_icon_level));
		MessageDialog share = (MessageDialog) ShadowDialog.getLatestDialog();
		click(share.findViewById(R.id.btn_ok));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void levelRules() {
		// A home screen is built first. Level 0 is open from the start, while level 2 opens only
		// once level 1 is stored as passed.
		home(0);
		assertTrue(LevelInfo.isOpen(0));
		assertFalse(LevelInfo.isOpen(2));
		Prefs.putLong("level_passed_1", 1);
		assertTrue(LevelInfo.isOpen(2));
		assertEquals(30, LevelInfo.getFirstPassReward(2));
		// Worked numbers: level 3's base coins times its double rate for 2 times its star rate for
		// 3 stars must equal 2 × 3 × 40 = 240, within 0.01; a double rate asked for with -1 is
		// exactly 1.
		assertEquals(2.0f * 3 * 40, LevelInfo.getBaseCoins(3) * LevelInfo.getDoubleRate(3, 2) * LevelInfo.getStarRate(3, 3), 0.01f);
		assertEquals(1.0f, LevelInfo.getDoubleRate(3, -1), 0);
		assertTrue(LevelInfo.isComboLevel(18));
		assertFalse(LevelInfo.isComboLevel(9));
	}
}
