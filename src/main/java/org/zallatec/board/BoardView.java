/*
 * Runs a sliding-tile board: cells holds 16 tile values row by row, and onTouchEvent turns a swipe
 * into a direction for move. move slides and merges each line, pushes the prior board onto
 * history, adds a tile, and reports score and level progress to the HomeView. attach or startLevel
 * must run before any move or refresh, since both call into home. saveState writes the board to
 * Prefs, and attach reads it back when no level extra is given. onDraw shades each tile by its
 * power of two and paints the background red while a warning is on.
 */
package org.zallatec.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

import org.zallatec.move2048.HomeView;
import org.zallatec.util.Prefs;
import org.zallatec.util.SoundManager;

/**
 * The 4x4 board: a swipe slides the tiles, equal tiles merge once per move, and a 2 or 4 comes
 * in. The last ten boards are kept for undo.
 */
public class BoardView extends View {
	/**
	 * Cap on history; move drops the oldest snapshot once the list grows past it.
	 */
	private static final int UNDO_MAX = 10;

	/**
	 * Index is row * 4 + column; 0 is an empty cell.
	 */
	private final int[] cells = new int[16];
	/**
	 * Newest first; each entry is 17 longs, cells 0-15 then the score, pushed by move and popped
	 * by undo.
	 */
	private final LinkedList<long[]> history = new LinkedList<long[]>();
	private final Paint paint = new Paint();
	private final Random random = new Random();
	private HomeView home;
	/**
	 * animUntil is an uptimeMillis deadline; isAnimating stays true until then.
	 */
	private long score, animUntil;
	private int level;
	/**
	 * frozen makes move a no-op; won keeps the combo-level win from firing twice in one game.
	 */
	private boolean frozen, warning, won;
	/**
	 * Touch-down position, compared with the touch-up position to find the swipe.
	 */
	private float downX, downY;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts the level given as extra "level", else goes on with the saved game.
	 */
	public void attach(HomeView view) {
		home = view;
		// -1 means no level extra was given.
		int chosen = view.getIntent().getIntExtra("level", -1);
		// A chosen level always starts fresh, and so does a game with no "saved" key, the key
		// saveState sets.
		if (chosen >= 0 || !Prefs.isVisited("saved")) {
			// With no save and no extra, getCurrentLevel may return -1; startLevel and showLevel
			// both clamp it to 0.
			startLevel(view, chosen >= 0 ? chosen : GameProgress.getCurrentLevel());
			return;
		}
		showLevel(GameProgress.getCurrentLevel());
		// saveState stored the cells as longs, one key per index.
		for (int i = 0; i < 16; i++) {
			cells[i] = (int) Prefs.getLong("cell" + i);
		}
		score = Prefs.getLong("score");
		won = Prefs.isVisited("won");
		refresh(false);
	}

	private void showLevel(int lv) {
		// Negative levels are clamped to 0 before HomeView sets its mode, bonus mode and lives.
		level = Math.max(lv, 0);
		home.setMode(level);
		home.setBonusMode(level);
		home.resetLives(level);
	}

	public void startLevel(HomeView view, int lv) {
		home = view;
		// The clamped level is stored first, so a later attach without an extra resumes it.
		GameProgress.setCurrentLevel(Math.max(lv, 0));
		// clear runs first so both new tiles land on an empty board; addTile needs at least one
		// empty cell.
		clear();
		showLevel(lv);
		addTile();
		addTile();
		refresh(false);
	}

	public void newGame(HomeView view) {
		// Replays the current level, dropping the board and the undo history.
		startLevel(view, level);
	}

	public void restartLevel() {
		startLevel(home, level);
	}

	public void clear() {
		Arrays.fill(cells, 0);
		history.clear();
		score = 0;
		frozen = false;
		won = false;
		invalidate();
	}

	public void endGame() {
		// The board stays frozen until undo or a new start.
		frozen = true;
		home.setGameOverVisible(true);
	}

	public void freeze() {
		frozen = true;
	}

	public boolean isLost() {
		// A move is still possible if any cell is empty, equals its right neighbour (i % 4 < 3
		// skips the last column), or equals the cell below (i < 12 skips the bottom row).
		for (int i = 0; i < 16; i++) {
			if (cells[i] == 0 || (i % 4 < 3 && cells[i] == cells[i + 1])
					|| (i < 12 && cells[i] == cells[i + 4])) {
				return false;
			}
		}
		return true;
	}

	public boolean canUndo() {
		return !history.isEmpty();
	}

	public int getUndoSteps() {
		return history.size();
	}

	/**
	 * Goes back up to the given number of moves, and unfreezes the board.
	 */
	public void undo(int steps) {
		// Pops up to steps snapshots and restores only the last one popped, the oldest of them.
		// E.g. with 3 in history and steps 10, the board goes back three moves.
		long[] state = null;
		for (int i = 0; i < steps && !history.isEmpty(); i++) {
			state = history.pop();
		}
		if (state != null) {
			for (int i = 0; i < 16; i++) {
				cells[i] = (int) state[i];
			}
			score = state[16];
		}
		// The board is unfrozen even when history was empty, so a revive still resumes play.
		frozen = false;
		refresh(false);
	}

	public boolean isAnimating() {
		return SystemClock.uptimeMillis() < animUntil;
	}

	public void startWarning() {
		warning = true;
		invalidate();
	}

	public void stopWarning() {
		warning = false;
		invalidate();
	}

	public void stopTimers() {
		// A zero deadline ends any running animation at once.
		animUntil = 0;
	}

	/**
	 * Writes the keys attach reads back, plus "saved" so the next attach takes the restore path.
	 */
	public void saveState() {
		for (int i = 0; i < 16; i++) {
			Prefs.putLong("cell" + i, cells[i]);
		}
		Prefs.putLong("score", score);
		Prefs.putLong("won", won ? 1 : 0);
		Prefs.putLong("saved", 1);
	}

	public void resumeState() {
		refresh(false);
	}

	public boolean isMuted() {
		return SoundManager.getInstance().isMuted();
	}

	private void addTile() {
		int empty = 0;
		for (int c : cells) {
			if (c == 0) {
				empty++;
			}
		}
		// Picks the n-th empty cell uniformly; empty must be above 0. A cleared board has empty
		// cells, and so does the board after any move that changed it, since a line changes only
		// through a gap or a merge.
		int n = random.nextInt(empty);
		for (int i = 0; i < 16; i++) {
			// n counts down over the empty cells. The cell where it reaches 0 gets the tile; after
			// that n is negative, so no second tile is placed.
			if (cells[i] == 0 && n-- == 0) {
				// A 4 has a 1 in 10 chance; otherwise a 2 is placed.
				cells[i] = random.nextInt(10) == 0 ? 4 : 2;
			}
		}
	}

	private void refresh(boolean applyDiff) {
		// The highest tile goes to HomeView along with the score and the stored bests; applyDiff
		// is passed through unchanged.
		int max = 0;
		for (int c : cells) {
			max = Math.max(max, c);
		}
		home.updateScores(score, max, Prefs.getLong("best_score"), Prefs.getBestNumber(), applyDiff);
		invalidate();
	}

	/**
	 * Cell index of the i-th cell of line k, counted from the side the tiles move to.
	 * Directions: 0 left, 1 right, 2 up, 3 down.
	 */
	private static int cell(int dir, int k, int i) {
		// E.g. dir 3 (down), k 1, i 0 gives (3 - 0) * 4 + 1 = 13, the bottom cell of column 1.
		switch (dir) {
		case 0:
			return k * 4 + i;
		case 1:
			return k * 4 + 3 - i;
		case 2:
			return i * 4 + k;
		default:
			return (3 - i) * 4 + k;
		}
	}

	/**
	 * @return false when nothing moved
	 */
	public boolean move(int dir) {
		if (frozen) {
			return false;
		}
		// Snapshot in the history layout: 16 cells, then the score.
		long[] before = new long[17];
		for (int i = 0; i < 16; i++) {
			before[i] = cells[i];
		}
		before[16] = score;
		int merged = 0;
		boolean moved = false;
		for (int k = 0; k < 4; k++) {
			int[] line = new int[4];
			// n is the next free slot in line; last is the value the next tile may still merge
			// with. last resets to 0 after a merge, so a tile merges only once per move. E.g.
			// 2,2,2,0 gives 4,2,0,0 and adds 4 to the score; 2,2,2,2 gives 4,4,0,0.
			int n = 0, last = 0;
			for (int i = 0; i < 4; i++) {
				int v = cells[cell(dir, k, i)];
				if (v == 0) {
					continue;
				}
				if (v == last) {
					line[n - 1] = v * 2;
					score += v * 2;
					merged = Math.max(merged, v * 2);
					last = 0;
				} else {
					line[n++] = v;
					last = v;
				}
			}
			for (int i = 0; i < 4; i++) {
				// The packed line is written back with zeros after it; moved records any changed
				// cell.
				moved |= cells[cell(dir, k, i)] != line[i];
				cells[cell(dir, k, i)] = line[i];
			}
		}
		// Nothing changed, so nothing merged and the score is untouched; no snapshot is kept.
		if (!moved) {
			return false;
		}
		history.push(before);
		if (history.size() > UNDO_MAX) {
			history.removeLast();
		}
		// The tile is added after the snapshot, so undo returns to the board before the new tile.
		addTile();
		// A move ends a pause and restarts the countdown.
		home.resetState();
		// isAnimating reports true for the next 100 ms.
		animUntil = SystemClock.uptimeMillis() + 100;
		if (merged > 0) {
			SoundManager.getInstance().playMerge();
		}
		if (score > Prefs.getLong("best_score")) {
			Prefs.putLong("best_score", score);
		}
		// merged is the largest tile made by this move. It is stored before refresh so the scores
		// shown include it, and the tip appears after.
		boolean newBest = merged > Prefs.getBestNumber();
		if (newBest) {
			Prefs.putLong("best_number", merged);
		}
		refresh(true);
		if (newBest) {
			home.showNewNumberTip(merged);
		}
		// Plain levels leave passing to HomeView. Combo levels win once, on reaching targetScore,
		// which adds one star.
		if (!LevelInfo.isComboLevel(level)) {
			home.tryPassLevel(level, (int) score);
		} else if (!won && score >= LevelInfo.get(level).targetScore) {
			won = true;
			GameProgress.setStars(level, GameProgress.getStars(level) + 1);
			home.showWinDialog(level);
		}
		if (home.bonusMode) {
			home.postShowDot(home.pendingValue);
		}
		// Checked after the new tile is placed, so a full board with no equal neighbours opens the
		// revive dialog.
		if (isLost()) {
			home.showFuhuoDialog();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX, dy = event.getY() - downY;
			// Swipes of 20 px or less on both axes are ignored. The longer axis wins and a tie
			// counts as vertical; e.g. dx -50, dy 30 gives 0 (left).
			if (Math.max(Math.abs(dx), Math.abs(dy)) > 20) {
				move(Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 0 : 1) : (dy < 0 ? 2 : 3));
			}
		}
		// Always returns true so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Square cells come from the shorter side; text is a third of a cell high.
		float size = Math.min(getWidth(), getHeight()) / 4f;
		canvas.drawColor(warning ? Color.RED : Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size / 3);
		for (int i = 0; i < 16; i++) {
			float x = (i % 4) * size, y = (i / 4) * size;
			int v = cells[i];
			// 31 - numberOfLeadingZeros(v) is log2 of a power of two, so each doubling lowers
			// green by 16: 2 gives 224, 1024 gives 80, and from 2^15 up it stays 0.
			int shade = Math.max(0, 240 - 16 * (31 - Integer.numberOfLeadingZeros(v)));
			paint.setColor(v == 0 ? Color.LTGRAY : Color.rgb(255, shade, shade / 2));
			// A 4 px inset on every side leaves gaps between the tiles.
			canvas.drawRect(x + 4, y + 4, x + size - 4, y + size - 4, paint);
			if (v > 0) {
				paint.setColor(Color.BLACK);
				canvas.drawText("" + v, x + size / 2, y + size * 0.6f, paint);
			}
		}
	}
}
