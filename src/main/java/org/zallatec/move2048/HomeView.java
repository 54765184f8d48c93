/*
 * Runs the main board screen: it binds the layout's buttons, keeps the score, diamond, heart and
 * dot displays current, and opens dialogs for levels, wins, undo and fuhuo. BoardView reports back
 * through public methods such as updateScores, showDot, loseHeart, tryPassLevel and
 * setGameOverVisible. The helper classes built with this (ScoreHandler, GameTimerTask and the many
 * listeners) share its public fields, such as heartCount, pendingValue, tickCounter and pauseFlag.
 * onResume posts timerTask on uiHandler and onPause removes it. Mode 9 is the only mode that shows
 * hearts, the pause toggle and the shrinking baseValue.
 */
package org.zallatec.move2048;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bbb.ppp.R;

import java.io.File;

import org.zallatec.pay.ShareHelper;
import org.zallatec.board.BoardView;
import org.zallatec.board.GameProgress;
import org.zallatec.board.LevelInfo;
import org.zallatec.data.NumberFormatter;
import org.zallatec.json.ConfigLoader;
import org.zallatec.json.TopScoreActivity;
import org.zallatec.settings.BuyDiamondActivity;
import org.zallatec.settings.HelpActivity;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.settings.ProductActivity;
import org.zallatec.story.StoryHelper;
import org.zallatec.util.AdHelper;
import org.zallatec.util.MessageDialog;
import org.zallatec.util.MyApp;
import org.zallatec.util.NetworkChecker;
import org.zallatec.util.PayChecker;
import org.zallatec.util.Prefs;
import org.zallatec.util.RateHelper;
import org.zallatec.util.ScreenShotter;
import org.zallatec.util.SoundManager;
import org.zallatec.util.UserData;

/**
 * Handles clicks only for views registered through bindClick in onCreate; every other button gets
 * its own listener object built with this activity.
 */
public class HomeView extends BaseActivity implements View.OnClickListener
{
	BoardView board;
	TextView scoreText;
	TextView bestScoreText;
	TextView bestTitleText;
	TextView diamondText;
	TextView coinsText;
	Button restartButton, levelButton, topButton, shareButton;
	Button undoButton;
	ToggleButton audioToggle;
	ToggleButton pauseToggle;
	AdHelper adHelper;
	private long lastBackTime;
	/**
	 * Cached by updateScores; setGameOverVisible later submits maxTile and score, and the next
	 * applyDiff call measures its coin gain against score.
	 */
	private long score, maxTile, bestScore, bestNumber;
	/**
	 * Built with this activity; postShowDot posts through it and ShareHelper.request receives it
	 * in the pay branch of onActivityResult.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ScoreHandler(this);
	
	/**
	 * A negative value hides the heart row entirely; resetLives sets it to INITIAL_HEARTS for mode
	 * 9 and back to -1 for every other mode.
	 */
	public int heartCount = -1;
	
	/**
	 * Runs timerTask; onResume posts it with no delay and onPause removes it, so the task does not
	 * keep running while the activity is paused.
	 */
	Handler uiHandler = new Handler();
	

	/**
	 * Set to 1 while the game-over layer is shown; hiding that layer and onPause both set it back
	 * to 0.
	 */
	public long gameState = 0;

	/**
	 * Turned on only by setBonusMode(9) and turned off when the game-over layer appears; while on,
	 * updateScores recomputes baseValue from the largest tile.
	 */
	public boolean bonusMode = false;
	
	/**
	 * 初始生命
	 */
	static final int INITIAL_HEARTS = 3;
	
	/**
	 * 初始计时
	 */
	static final long INITIAL_TICKS = 5;
	
	/**
	 * pendingValue is the number drawn on the dot; baseValue is what resetState and resetLives
	 * copy into it, starting at INITIAL_TICKS.
	 */
	public long pendingValue = 0, baseValue = INITIAL_TICKS;

	public final long minLevel = 1;

	public final long maxLevel = 0;
	
	/**
	 * Set back to 0 whenever the countdown restarts: in resetLives, loseHeart, resetState, onPause
	 * and onResume.
	 */
	public int tickCounter = 0;
	int cooldownSeconds = 0;
	/**
	 * Mirrors the pause toggle; setPauseChecked keeps the two in step and the cb_pause click sets
	 * it from the toggle.
	 */
	public boolean pauseFlag = false;
	
	Runnable timerTask = new GameTimerTask(this);
	
	/**
	 * Set by setMode; 9 selects top-score type 2 and is checked by canUseMode and the fuhuo
	 * helpers.
	 */
	int mode = 0;
	int lastHearts = -1;
	/**
	 * Set when the fuhuo dialog is shown, so that onResume does not show it again for a board that
	 * is still lost.
	 */
	boolean fuhuoShown = false;

	/**
	 * Hides the ad view and returns true when the user is a VIP or has a VIP level above zero;
	 * otherwise it leaves the ad as it is and returns false.
	 */
	final boolean hideAdIfPaid() {
		if(UserData.isVip() || userData.getVipLevel()>0) {
			findViewById(R.id.adView).setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	private void showHelp(){
		Intent help=new Intent(this,HelpActivity.class);
		this.startActivity(help);
	}

	final void openMoney(){
		Intent help=new Intent(this,MoneyActivity.class);
		// Request code 1 is shared with openBuyDiamond; onActivityResult reads the "id" extra only
		// for this code.
		this.startActivityForResult(help, 1);
	}

	/**
	 * 撤消所需的钻石数
	 * @return 钻石数
	 */
	final long undoCost() {
		// Costs two diamonds per undo step; for example, 3 steps cost 6 diamonds, and onUndo
		// compares this with the diamond balance.
		return board.getUndoSteps()*2;
	}
	
	final void clearPending() {
	}

	private void openBuyDiamond() {
		Intent buy = new Intent(this, BuyDiamondActivity.class);
		startActivityForResult(buy, 1);
	}

	/**
	 * Board timers are stopped before the board is cleared and the level started, and the
	 * game-over layer is hidden last, which also sets gameState back to 0.
	 */
	static void playLevel(HomeView view, int level) {
		logButton("L" + level);
		view.board.stopTimers();
		view.board.clear();
		view.board.startLevel(view, level);
		view.setGameOverVisible(false);
	}

	static void openTopScore(HomeView view) {
		Intent intent = new Intent(view, TopScoreActivity.class);
		// The "type" extra is 2 in mode 9 and 1 otherwise, matching what submitScore sends.
		intent.putExtra("type", view.getTopScoreType());
		view.startActivity(intent);
	}
	
	/**
	 * 设置或取消遮罩
	 * @param mask
	 */
	private void setPauseMaskVisible(boolean mask) {
		if(mask) {
			clearPending();
		}
		// Showing the mask first calls clearPending; hiding it only changes visibility.
		findViewById(R.id.layer_pause_mask).setVisibility(mask?View.VISIBLE:View.GONE);
	}

	private void setPauseChecked(boolean b) {
		// Sets the field and the toggle together; calling setChecked does not trigger the toggle's
		// click listener, so the pause mask is not changed here.
		pauseFlag = b;
		pauseToggle.setChecked(b);
	}

	private void bindClick(int id){
		findViewById(id).setOnClickListener(this);
	}

	/**
	 * highest is the level just passed, or -1 to show only the level grid without the passed-level
	 * panel.
	 */
	private void showLevelDialog(int highest){
		View dlgView = View.inflate(this, R.layout.level_dlg, null); 
		View layPassInfo = dlgView.findViewById(R.id.ll_level_info);
		View layPassWin = dlgView.findViewById(R.id.ll_level_pass_info);
		Button btnClose = (Button)dlgView.findViewById(R.id.btn_locked_return);
		Button btnActivate = (Button)dlgView.findViewById(R.id.btn_locked_activate);
		Button btnTryActivate = (Button)dlgView.findViewById(R.id.btn_locked_nomoney);
		TextView tvLevelInfo = (TextView)dlgView.findViewById(R.id.tv_level_lock_info);
		String[] levels = getResources().getStringArray(R.array.game_levels); 
		if(highest != -1) {
			int next = highest + 1;
			StoryHelper.load();
			TextView tvLevelPassInfo = (TextView)dlgView.findViewById(R.id.tv_level_pass_info);
			String levelName = levels[highest];
			// The first-pass reward is cleared right after it is read, so it appears in the
			// message only the first time this dialog runs for that level.
			long first = LevelInfo.getFirstPassReward(highest); //第一次通关抽奖
			String sFirst = "";
			if(first > 0) {
				LevelInfo.clearFirstPassReward(highest);
				sFirst = userData.getRewardText(first);
			}
			String msg;
			// When no level follows the passed one, the message uses the final-level text and the
			// next-level button is hidden.
			if(!LevelInfo.hasLevel(next)) {
				//成功通过最后一关，没有下一关
				msg = getString(R.string.info_level_passed2, sFirst, levelName);
				dlgView.findViewById(R.id.btn_next_level).setVisibility(View.GONE);
			}
			else
				msg = getString(R.string.info_level_passed, sFirst, levelName, levels[next]);
			CharSequence cs = Html.fromHtml(msg);
			tvLevelPassInfo.setText(cs);
			layPassWin.setVisibility(View.VISIBLE);
		}
		int max = LevelInfo.count();
		// Passed levels get their badge and lose their lock; an unpassed level loses only its lock
		// when the level before it is passed or it was unlocked. For example, if level 2 is passed
		// and level 3 is not, level 3 shows no lock and no badge.
		for(int i = 0; i < max; i++) {
			//已通过的关显示标记；上一关已通过或关已解锁则去掉锁
			boolean isActivated = false, isLocked = true;
			LevelInfo li = LevelInfo.get(i);
			int vNew = li.newBadgeId;
			int vLock = li.lockIconId;
			if(LevelInfo.isPassed(i)) {
				isActivated = true; isLocked = false;
			} else {
				if((i > 0 && LevelInfo.isPassed(i - 1)) || LevelInfo.isUnlocked(i)) {
					isLocked = false;
				}
			}
			// An id of 0 means the level has no such view, so nothing is looked up for it.
			if(vNew > 0 && isActivated)
				dlgView.findViewById(vNew).setVisibility(View.VISIBLE);
			if(vLock > 0 && !isLocked)
				dlgView.findViewById(vLock).setVisibility(View.GONE);
		}
		AlertDialog.Builder ab = new  AlertDialog.Builder(this);
		ab.setTitle(getString(R.string.level_dlg_title));
		ab.setCancelable(true);
		final AlertDialog adlg = ab.create();
		adlg.setView(dlgView, 0, 0, 0, 0);
		
		// One listener serves every button and level cell in the dialog and tells them apart
		// itself; it also gets the views it updates and the dialog it may dismiss.
		LevelDialogListener listener = new LevelDialogListener(this, layPassInfo, adlg, highest, levels, btnTryActivate, btnActivate, tvLevelInfo);
		btnActivate.setOnClickListener(listener);
		btnClose.setOnClickListener(listener);
		btnTryActivate.setOnClickListener(listener);
		dlgView.findViewById(R.id.btn_next_level).setOnClickListener(listener);
		dlgView.findViewById(R.id.btn_play_continue).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_0).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_1).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_2).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_3).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_4).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_5).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_6).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_7).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_8).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_9).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_10).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_11).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_12).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_13).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_14).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_15).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_16).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_17).setOnClickListener(listener);
		dlgView.findViewById(R.id.level_18).setOnClickListener(listener);
		dlgView.findViewById(R.id.btn_capture_icon_level).setOnClickListener(new CaptureIconListener(this, dlgView));
		adlg.show();
		// This runs after show() so the dialog's own layout does not replace it.
		adlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	static void resetFuhuoShown(HomeView view) {
		view.fuhuoShown = false;
	}

	static void checkVipLevel(HomeView view) {
		view.userData.getVipLevel();
	}

	final void fetchConfig() {
		configLoader.fetch(new ConfigFetchCallback(this));
	}

	final int getTopScoreType() {
		// Mode 9 maps to ranking type 2; every other mode maps to type 1.
		return mode==9?2:1;
	}
	
	/**
	 * 游戏结束对话框是否显示中
	 * @return 结束则为true
	 */
	private boolean isGameOver() {
		// The visibility of the game-over layer stands in for game-over state here; onKeyDown and
		// restartGame both rely on it.
		return findViewById(R.id.layer_gameover).getVisibility()==View.VISIBLE;
	}
	
	/**
	 * 刷新生命红心显示
	 */
	private void refreshHearts() {
		// Shows as many of the five heart views as there are lives. For example, 3 lives show
		// heart1 to heart3 and hide heart4 and heart5; any value of 5 or more shows all five.
		int lives = heartCount;
		if(lives < 0) {
			findViewById(R.id.layer_heart).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.layer_heart).setVisibility(View.VISIBLE);
			int[] hearts = new int[]{R.id.heart1, R.id.heart2, R.id.heart3, R.id.heart4, R.id.heart5};
			for(int i = 0; i < 5; i++) {
				if(lives > i)
					findViewById(hearts[i]).setVisibility(View.VISIBLE);
				else
					findViewById(hearts[i]).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 显示待定的数字
	 */
	private void showPendingDot() {
		showDot(pendingValue);
	}
	

	@SuppressLint("DefaultLocale")
	public final void buildShareTip() {
		// Refreshes the diamond count and the fuhuo-count line for the current mode; it runs after
		// any change to diamonds or counts.
		diamondText.setText(""+userData.getDiamonds());
		String msg = getString(R.string.tip_fuhuo_counts, userData.getFuhuoCount()
				, NumberFormatter.getReviveCount(mode));
		coinsText.setText(msg);
	}

	public final void setMode(int mode) {
		((TextView)findViewById(R.id.tv_mode)).setText(LevelInfo.getName(mode));
		this.mode = mode;
	}
	
	/**
	 * 显示递增/递减图标
	 * @param number 显示的数字，<=0红色，1黄色，>=2绿色
	 */
	public final void showDot(long number) {
		// Colors the dot from its number: 0 or less is red and leaves the board warning untouched,
		// 1 is yellow and starts the warning, and 2 or more is green and stops it.
		final TextView dot = (TextView)findViewById(R.id.dot);
		dot.setVisibility(View.VISIBLE);
		dot.setText(""+number);
		if(number <= 0) {
			dot.setBackgroundResource(R.drawable.dot_r);
		}
		else if(number <= 1) {
			dot.setBackgroundResource(R.drawable.dot_y);
			board.startWarning();
		}
		else {
			board.stopWarning();
			dot.setBackgroundResource(R.drawable.dot_g);
		}
	}

	/**
	 * 添加分数到天梯榜
	 * @param maxNumber
	 * @param score
	 */
	public final void submitScore(long maxNumber, long score) {
		// The ranking type comes from the current mode, and the result goes to a ReviveCallback.
		configLoader.submitScore(getTopScoreType(), maxNumber, score, new ReviveCallback(this));
	}

	/**
	 * 刷新分数和提示
	 * @param nScore
	 * @param maxNumber
	 * @param applyDiff 是否应用分数到钻石操作
	 */
	public final void updateScores(long nScore, long maxNumber, long lBest, long bestNumber, boolean applyDiff) {
		// The coin gain is the new score minus the cached one, so it must run before score is
		// overwritten; for example, 100 to 132 adds 32 coins.
		if(applyDiff) {
			long diff = nScore - score;
			userData.addCoins(diff);
			buildShareTip();
		}
		score = nScore;
		maxTile = maxNumber;
		bestScore = lBest;
		this.bestNumber = bestNumber;
		scoreText.setText(""+nScore);
		bestScoreText.setText(""+lBest);
		String info = LevelInfo.getTileTitle(this, bestNumber);
		bestTitleText.setText(info);
		// In bonus mode the countdown start shrinks as the largest tile grows: below 256 it stays
		// 5, below 512 it is 4, below 1024 it is 3, and from 1024 up it is 2.
		if(bonusMode) {
			if(maxNumber < 256) baseValue = INITIAL_TICKS;
			else if(maxNumber < 512) baseValue = INITIAL_TICKS-1;
			else if(maxNumber < 1024) baseValue = INITIAL_TICKS-2;
			else baseValue = INITIAL_TICKS-3;
		}
	}

	/**
	 * 成功通过关卡
	 * @param level
	 */
	public final boolean tryPassLevel(int level, int score) {
		// Returns true only the first time a level's target score is reached; it then shows the
		// passed dialog and reports the pass, and an already-passed level always returns false.
		if(!LevelInfo.isPassed(level)) {
			LevelInfo li = LevelInfo.get(level);
			if(li.targetScore <= score) {
				logDebug("pass"+level);
				showLevelDialog(level);
				configLoader.submitLevelPass(level, new TryPassCallback(this));
				return true;
			}
		}
		return false;
	}

	public final void startNewGame() {
		board.newGame(this);
		setGameOverVisible(false);
	}

	/**
	 * Only mode 9 turns bonus mode on, which swaps the undo button for the pause toggle; every
	 * other mode does the reverse.
	 */
	public final void setBonusMode(int mode) {
		switch(mode) {
		case 9:
			bonusMode = true;
			undoButton.setVisibility(View.GONE);
			pauseToggle.setVisibility(View.VISIBLE);
			break;
		default:
			bonusMode = false;
			undoButton.setVisibility(View.VISIBLE);
			pauseToggle.setVisibility(View.GONE);
			break;
		}
	}

	public final void setHearts(int count) {
		heartCount = count;
		refreshHearts();
	}

	public final void postShowDot(long value) {
		// Shows the dot on a later pass of the message loop through handler instead of right away.
		handler.postDelayed(new DelayedDotRunnable(this, value), 1);
	}

	public final void setGameOverVisible(boolean visible) {
		// Showing the layer sets gameState to 1, turns bonus mode off, re-enables restart and
		// submits both the score and the diamond count before the layer becomes visible.
		if(visible) {
			bonusMode = false;
			gameState = 1;
			restartButton.setEnabled(true);
			submitScore(maxTile, score);
			configLoader.submitCoins(userData.getDiamonds(), new ReviveTimeCallback(this));
		} else {
			gameState = 0;
		}
		findViewById(R.id.layer_gameover).setVisibility(visible?View.VISIBLE:View.GONE);
	}

	/**
	 * 按模式重置生命
	 * @param mode 模式
	 */
	public final void resetLives(int mode) {
		// Mode 9 starts with three hearts, a fresh countdown from baseValue and the game paused;
		// other modes hide the hearts. The dot is redrawn in both cases.
		switch(mode) {
		case 9:
			heartCount = INITIAL_HEARTS;
			tickCounter = 0;
			pendingValue = baseValue;
			setPauseChecked(true);
			break;
		default:
			heartCount = -1;
			break;
		}
		refreshHearts();
		showPendingDot();
	}

	/**
	 * Tiles of 512, 1024 and 2048 each get their own text. Tiles below 512 only show a short
	 * message, while 512 and above open a dialog and pause the game first.
	 */
	public final void showNewNumberTip(long number) {
		String msg;
		if (number==512) {
			msg = getString(R.string.tips_new_number_512, number, LevelInfo.getTileTitle(this, number));
		} else if (number==1024) {
			msg = getString(R.string.tips_new_number_1024, number, LevelInfo.getTileTitle(this, number));
		} else if (number==2048) {
			msg = getString(R.string.tips_new_number_2048, number, LevelInfo.getTileTitle(this, number));
		} else {
			msg = getString(R.string.tips_new_number, number, LevelInfo.getTileTitle(this, number));
		}
		
		if(number < 512) {
			showMessage(msg);
		}
		else {
			MessageDialog md = MessageDialog.createNotice(this);
			md.setTitle(getString(R.string.dlg_title_new_number));
			md.setMessage(msg);
			md.setPositiveButton(null, new NewNumberDialogListener(this));
			setPauseChecked(true);
			md.show();
		}
	}
	
	/**
	 * 检查是否可以切换到指定模式
	 * @param mode
	 * @return
	 */
	public final boolean canUseMode(int mode) {
		// Any mode other than 9 is allowed; mode 9 needs at least one heart left.
		return heartCount > 0 || mode != 9;
	}
	
	/**
	 * 显示通过对话框
	 * @param level
	 */
	public final void showWinDialog(int level) {
		int starLevel = GameProgress.getStars(level);
		// The reward is the base coins times the double rate, read from the saved "gl_db_" value
		// for the level with -1 as the default, times the star rate, truncated to int.
		int coins = (int)(LevelInfo.getBaseCoins(level) * LevelInfo.getDoubleRate(level, (int)Prefs.getLong("gl_db_"+level, -1L)) * LevelInfo.getStarRate(level, starLevel));
		String msg = "";
		int maxStars = LevelInfo.getMaxStars(level);
		MessageDialog md;
		// At full stars a single OK button ends the level; below that, a confirm dialog offers to
		// continue or cancel with the current star count.
		if(starLevel >= maxStars) {
			md = new MessageDialog(this);
			md.setPositiveButton(getString(R.string.btn_ok), null);
			msg += getString(R.string.random_level_pass, LevelInfo.getName(level), starLevel, maxStars);
			md.setPositiveButton(getString(R.string.btn_ok), new WinOkListener(this, level));
		}
		else {
			md = MessageDialog.createConfirm(this);
			msg += getString(R.string.random_level_combo_win, LevelInfo.getName(level), starLevel
					, maxStars);
			md.setPositiveButton(getString(R.string.btn_continue), new WinContinueListener(this, level, starLevel));
			md.setNegativeButton(getString(R.string.btn_cancel), new WinCancelListener(this, level));
		}
		// The reward line goes in front of the star message, then the diamond display is refreshed
		// and the win is reported.
		msg = userData.getRewardText(coins)+"\r\n"+msg;
		md.setMessage(msg);
		md.show();
		buildShareTip();
		configLoader.submitWin(level, starLevel, coins, new WinRecordCallback(this));
	}

	@Override
	protected final void onPushRefreshed() {
		buildShareTip();
	}

	/**
	 * A non-combo level simply starts a new game; a combo level opens the level screen when the
	 * game is over. Otherwise, with no stars it resets stars to 0 and restarts the level, and with
	 * stars it asks first.
	 */
	public final void restartGame() {
		int cl = GameProgress.getCurrentLevel();
		boolean gameOver = isGameOver();
		if(!LevelInfo.isComboLevel(cl)) {
			startNewGame();
		}
		else if(gameOver) {
			openLevelActivity();
		}
		else {
			int level = GameProgress.getCurrentLevel();
			int progress = GameProgress.getStars(level);
			if(progress <= 0) {
				//未赢
				GameProgress.setStars(level, 0);
				board.restartLevel();
			}
			else {
                MessageDialog md = MessageDialog.createConfirm(this);
                md.setPositiveButton(getString(R.string.btn_ok), new ResetBoardClickListener(this, level));
                md.setMessage(getString(R.string.random_level_restart_tip));
                md.show();
            }
		}
	}
	
	/**
	 * 失去一颗心
	 */
	public final void loseHeart() {
		// Reaching zero hearts pauses, freezes the board and opens the fuhuo dialog; otherwise the
		// countdown restarts at 1, which matches the yellow warning dot.
		--heartCount;
		if(heartCount <= 0) {
			//死
			setPauseChecked(true);
			board.freeze();
			showFuhuoDialog();
		}
		else {
			//倒计时恢复
			tickCounter = 0;
			pendingValue = 1;
			board.startWarning();
		}
		refreshHearts();
		
	}
	
	/**
	 * 隐藏递增提示图标
	 */
	public final void hideDot() {
		findViewById(R.id.dot).setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and non-null data is handled; the "id" extra picks
		// the action and -1 or any unlisted id does nothing.
		if (1 == requestCode && resultCode == RESULT_OK) {
			if(data!=null) {
				int action = data.getIntExtra("id", -1);
				switch(action) {
				case 0: //开始选择关卡
					openLevelActivity();
					break;
				case 1:
					shareWithImage(true, null, 0L);
					break;
				case 2:
					shareWithImage(false, null, 0L);
					break;
				case 4:
					AdHelper.showOffers();
					break;
				case 9:
				{
					// Without the pay service, a non-VIP user with at least 1000 diamonds spends
					// 1000 to hide the banner. For example, 1500 gives a delta of -500, which is
					// set to 0 so the spend happens, while 800 gives 200 and nothing happens.
					if(!PayChecker.isAvailable()) {
						if(!UserData.isVip()) {
							long oldCoins = userData.getDiamonds();
							long delta = 1000 - oldCoins;
							if(oldCoins > 1000) delta = 0;
							if(delta == 0) {
								Prefs.putLong("coins_hide_banner", 1L);
								showMessage(userData.spendDiamonds(1000L));
								buildShareTip();
								hideAdIfPaid();
								logInfo("hide_act");
							}
						}
					}
					else {
						// With the pay service available, the pay info from configLoader is sent
						// through ShareHelper, and its result comes back on handler.
						String s = configLoader.getPayInfo();
						ShareHelper sh = ShareHelper.getInstance(this);
						sh.request(s, "1", this, handler);
					}
				}
					break;
				}
			}
		}
	}

    @Override
    public void onClick(View v)
    {
		// Clicks that isRapidClick flags are dropped before any id is checked.
		if(isRapidClick()) return;
		switch(v.getId()) {
			case R.id.icon_diamond:
			case R.id.tv_diamond:
			case R.id.tv_coins:
				openMoney();
				break;
			case R.id.btn_vip:
				logButton("btn_vip");
				if(!PayChecker.isAvailable()) {
					showMessage(getString(R.string.hint_no_alipay));
				}
				else {
					ProductActivity.launch(this);
				}
			break;
			case R.id.btn_show_help:
				showHelp();
				break;
			case R.id.btn_buy_diamond:
				openBuyDiamond();
				break;
			case R.id.btn_hide_menu:
				findViewById(R.id.layer_gameover).setVisibility(View.GONE);
				break;
			case R.id.btn_capture_icon:
			{
				// The button stays disabled until CaptureResetRunnable runs 5 seconds later, and
				// the game is paused while the shot is taken.
				Button btnCapture = (Button)findViewById(R.id.btn_capture_icon);
				btnCapture.setEnabled(false);
				setPauseChecked(true);
				View vAd = findViewById(R.id.adView);
				// The ad's previous visibility is saved so it can be restored after the capture
				// instead of being forced visible.
				int vis = vAd.getVisibility();
				vAd.setVisibility(View.GONE);
				File shotFile = ScreenShotter.createFile();
				// When createFile returns null nothing is drawn or saved, and null is passed on to
				// showCaptureUploadDialog.
				if(shotFile != null) {
					View view = getWindow().getDecorView();
					view.setDrawingCacheEnabled(true);
					view.buildDrawingCache();
					Bitmap drawingCache = view.getDrawingCache();

					// 获取状态栏高度
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							frame);
					// The top of the visible frame is the status bar height, so cropping from it
					// removes the bar; for example, a 1920-pixel cache with a top of 75 gives 1845
					// rows.
					int statusBarHeight = frame.top;
					// 获取屏幕长和高
					int width = drawingCache.getWidth();
					int height = drawingCache.getHeight();
					// 去掉状态栏
					Bitmap shot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height-statusBarHeight);
					// 添加水印
					ScreenShotter.addWatermark(shot, "http://www.puzzle.example", height);
					view.destroyDrawingCache();
					ScreenShotter.save(shot, shotFile);
					// The cropped bitmap is recycled only after save has written it.
					shot.recycle();
				}
				showCaptureUploadDialog(shotFile);
				vAd.setVisibility(vis);
				new Handler().postDelayed(new CaptureResetRunnable(this, btnCapture)
						, 5000);
			}
				break;
			case R.id.cb_pause:
				// While the board is animating the click is ignored, so pauseFlag and the mask
				// keep their previous state.
				if(board.isAnimating()) {
					//已有其他动画执行
					break;
				}
				else {
					showPendingDot();
					if(pauseToggle.isChecked()) {
						pauseFlag = true;
						setPauseMaskVisible(true);
					}
					else {
						pauseFlag = false;
						setPauseMaskVisible(false);
					}
				}
				break;
			case R.id.tv_mode:
				//显示关卡
				openLevelActivity();
				break;
			case R.id.btn_play2: {
				//继续游戏
				setPauseChecked(false);
				setPauseMaskVisible(false);
			}break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_view);
		
		// Makes the volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The result of the network check gates starting the sound manager, the push message and
		// loading the config further down.
		boolean inited = NetworkChecker.check(this);
		if(inited) {
			SoundManager.getInstance().start();
		}

		pauseToggle = (ToggleButton)
			findViewById(R.id.cb_pause);
		scoreText = (TextView) findViewById(R.id.tv_score);
		bestScoreText = (TextView) findViewById(R.id.tv_best_score);
		bestTitleText = (TextView) findViewById(R.id.tv_best_title_score);
		undoButton = (Button)
			findViewById(R.id.btn_undo_icon);
		audioToggle = (ToggleButton) 
			findViewById(R.id.cb_audio);
		diamondText = (TextView)
			findViewById(R.id.tv_diamond);
		coinsText = (TextView)
			findViewById(R.id.tv_coins);
		restartButton = (Button)
			findViewById(R.id.btn_restart);
		levelButton = (Button)
			findViewById(R.id.btn_level);
		topButton = (Button)
			findViewById(R.id.btn_top);
		shareButton = (Button)
			findViewById(R.id.btn_share);

		bindClick(R.id.icon_diamond);
		bindClick(R.id.tv_diamond);
		bindClick(R.id.tv_coins);
		bindClick(R.id.tv_mode);
		bindClick(R.id.btn_buy_diamond);
		bindClick(R.id.btn_show_help);
		bindClick(R.id.btn_hide_menu);
		bindClick(R.id.btn_capture_icon);
		bindClick(R.id.btn_vip);
		bindClick(R.id.cb_pause);
		bindClick(R.id.btn_play2);
		bindClick(R.id.tv_ad_link);
		// The VIP button replaces the game-over text only when payment is available and the user
		// has no VIP level.
		if(PayChecker.isAvailable()&&userData.getVipLevel()==0) {
			findViewById(R.id.btn_vip).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_gameover).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.btn_vip).setVisibility(View.GONE);
			findViewById(R.id.tv_gameover).setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.layer_score).setOnClickListener(new TopScoreClickAction(this));
		findViewById(R.id.layer_bestscore).setOnClickListener(new RankClickAction(this));
		findViewById(R.id.btn_top_icon).setOnClickListener(new TopIconClickAction(this));
		findViewById(R.id.btn_share_icon).setOnClickListener(new ShareIconClickAction(this));
		findViewById(R.id.btn_settings_icon).setOnClickListener(new MenuIconClickAction(this));
		undoButton.setOnClickListener(new UndoIconClickAction(this));
		audioToggle.setOnClickListener(new AudioClickAction(this));
		restartButton.setOnClickListener(new RestartClickAction(this));
		levelButton.setOnClickListener(new LevelClickAction(this));
		shareButton.setOnClickListener(new ShareClickAction(this));
		// When ranking is disabled the top button gets plain text and a different listener.
		if(AdHelper.rankEnabled)
			topButton.setOnClickListener(new TopClickAction(this));
		else {
			topButton.setText(R.string.top);
			topButton.setOnClickListener(new TopTextClickAction(this));
		}

		board = (BoardView) findViewById(R.id.board);
		// The board must be attached before its mute state is read to set the audio toggle.
		board.attach(this);
		audioToggle.setChecked(!board.isMuted());
		int level = GameProgress.getCurrentLevel();
		int progress = GameProgress.getStars(level);
		// On launch, a combo level with no stars yet sends the player to the level screen, which
		// finishes this activity, unless that level was just chosen there.
		boolean shouldShowLevelDialog = ((progress <= 0) && LevelInfo.isComboLevel(level)) && !getIntent().hasExtra("level");
		// Opening the level screen finishes this activity, but the rest of onCreate still runs.
		if(shouldShowLevelDialog) {
			openLevelActivity();
		}

		// The first launch stores a timestamp, and ads count as under check while the time since
		// then is below the configured period. hideAdIfPaid still hides them only for VIP users.
		if(userData.getVipLevel()==0) {
			String tsName = "adcheck_ts";
			long start = Prefs.getLong(tsName);
			long nowTs = System.currentTimeMillis();
			boolean adCheck = false;
			if(start == 0) {
				//第一次检查
				adCheck = true;
				Prefs.putLong(tsName, nowTs);
			}
			else {
				//仍在检查期内
				if(nowTs - start < MyApp.getInstance().getConfigLong(tsName)) {
					adCheck = true;
				}
			}
            // A configured value of 0 for this ad key also leads to the paid check.
            if(adCheck||MyApp.getInstance().getConfigLong("ad_baidu")==0)
				hideAdIfPaid();
		} else {
            hideAdIfPaid();
        }

		new StartupCheck(this);
		
		adHelper = new AdHelper();
			
		RateHelper.recordLaunch(this);

		initUiHelper();

		// configLoader is assigned only here, so fetchConfig and the score and win submissions
		// depend on onCreate having reached this line.
		configLoader = ConfigLoader.getInstance(this);
		
		// The first run shows help and seeds ten undo uses; later runs show the push message only
		// when the network check passed.
		if(Prefs.isFirstRun()){
			//首运行显示帮助
			showHelp();
			Prefs.putLong("undo_times", 10L);
		}
		else {
		    Prefs.getLong("undo_times");
		    if(inited){
                setPushMsgVisible(true);
            }
		}
		if(inited) {
			// An unloaded config is loaded and ConfigLoadedCallback takes over; an already-loaded
			// one is fetched directly.
			if(!configLoader.isLoaded()) {
				configLoader.load(new ConfigLoadedCallback(this));
			}
			else {
				fetchConfig();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home_view, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
		// Back exits at once when the game is over, or when pressed again within 2000 ms of the
		// last press; otherwise it shows a hint and records the time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long nowBackTime = System.currentTimeMillis();
			//游戏已结束，或2s内再次按下则退出
			if(isGameOver() || (nowBackTime - lastBackTime <= 2000)) {
				SplashScreen.exit(this);
				finish();
			} else {
				showMessage(getString(R.string.msg_exit2));
				lastBackTime = nowBackTime;
			}
		}
		else
            handled = false;
        //返回true，确保不会被其他方式处理
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int key = item.getItemId();
		// Restart consumes the event; the level and more items still fall through to the
		// superclass after acting.
		switch(key) {
			case R.id.action_restart:
				logButton("menu_restart");
				restartGame();
				return true;
			case R.id.action_level:
				logButton("menu_level");
				openLevelActivity();
				break;
			case R.id.action_more:
				openMoney();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	

	@Override
    public void onPause()
    {
		// Stops board timers and the UI timer task, clears game-over state and saves both board
		// and user data before the superclass pause.
		board.stopTimers();
		tickCounter = 0;
		uiHandler.removeCallbacks(timerTask);
		gameState = 0;
		restartButton.setEnabled(true);
		board.saveState();
        userData.save();
        super.onPause();
    }
    @Override
	protected void onResume() {
        super.onResume();
		// The timer is posted right away and resetState unpauses and reloads the countdown, but
		// the last step pauses again, so the screen always resumes paused.
		tickCounter = 0;
		uiHandler.postDelayed(timerTask, 0);
		resetState();
		// The rating prompt cannot be cancelled and is marked as asked before it shows, so it
		// appears only once for each time shouldAsk allows it.
		if(RateHelper.shouldAsk()){
			RateHelper.markAsked(this);
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle(getString(R.string.action_rate));
			build.setCancelable(false);
			String info = getString(R.string.tip_rate, "2048");
			build.setMessage(info).setNeutralButton(
				R.string.btn_like, new RateLikeListener(this))
				.setNegativeButton(R.string.btn_unlike, new DismissDialogListener(this))
				.show();
		}
		hideAdIfPaid();
		AdHelper.refresh();
		buildShareTip();
		board.resumeState();
		// A board that is still lost reopens the fuhuo dialog unless it was already shown.
		if(!fuhuoShown && board.isLost()) {
			showFuhuoDialog();
		}
		setPauseChecked(true);
    }

	public final void onUndo() {
		//如果可以撤消
		logButton("tv_undo");
		// With nothing to undo only a message is shown. Too few diamonds opens a no-money dialog;
		// otherwise the confirm dialog appears, or goes straight to the choice when the tips were
		// turned off.
		if(board.canUndo()) {
			int resId = R.string.info_undo_subcoins;
			// The alternate cost text is used only when sharing is enabled and the channel is not
			// the default one.
			if(sharedUtil.isEnabled()) {
				if(!UserData.isDefaultChannel()) {
					resId = R.string.info_undo_subcoins_wx;
				}
			}
			String msg = getString(resId, board.getUndoSteps(), undoCost());
			//钻石不足提示
			if(userData.getDiamonds() < undoCost()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.info_tips);
					builder.setMessage(Html.fromHtml(getString(R.string.info_no_money, msg)));
					builder.setPositiveButton(R.string.btn_ok, new UndoNoMoneyOkListener(this));
					builder.setNegativeButton(R.string.btn_cancel, new CancelDialogListener(this));
					builder.create().show() ;
					
			}
			else {
				// A stored value of 1 means the user chose to stop seeing this confirmation.
				boolean skip = Prefs.getLong("undo_tips_skip")==1;
				if(skip) {
					showUndoChoice();
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.info_tips);
					builder.setMessage(Html.fromHtml(msg));
					builder.setPositiveButton(R.string.btn_ok, new UndoDialogConfirmListener(this));
					builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(this));
					builder.setNeutralButton(R.string.btn_no_more_tips, new UndoTipsSkipListener(this));
					builder.create().show();
				}
			}
		}
		else {
			showMessage(getString(R.string.err_nothing_to_undo));
		}
	}
	
	/**
	 * 重置计时并取消暂停
	 */
	public final void resetState() {
		tickCounter = 0;
		// The countdown restarts from baseValue, so in bonus mode a large tile gives a shorter
		// countdown.
		pendingValue = baseValue;
		setPauseChecked(false);
	}

	public final void openLevelActivity() {
		// The level screen replaces this activity rather than stacking on top of it.
		LevelActivity.launch(this);
		finish();
	}

	public final int getHearts() {
		return heartCount;
	}

	public final void showFuhuoDialog() {
		setPauseChecked(true);
		MessageDialog md = new MessageDialog(this);
		md.setTitle(getString(R.string.fuhuo_dlg_title));
		md.setMessage(userData.getFuhuoMessage(mode));
		String txtOk, txtBack;
		View.OnClickListener listener;
		// The options are checked in order: revive counts for the current mode, then the user's
		// fuhuo count, then paying. Only the first two offer the one-undo and ten-undo options.
		if(NumberFormatter.getReviveCount(mode) > 0) {
			txtOk = getString(R.string.btn_fuhuo);
			txtBack = getString(R.string.btn_next_time);
			md.setOption1(getString(R.string.fuhuo_cb_undo1));
			md.setOption2(getString(R.string.fuhuo_cb_undo10));
			listener = new FuhuoUndoListener(this, md);
		}
		else if(userData.getFuhuoCount() > 0) {
			txtOk = getString(R.string.btn_fuhuo);
			txtBack = getString(R.string.btn_next_time);
			md.setOption1(getString(R.string.fuhuo_cb_undo1));
			md.setOption2(getString(R.string.fuhuo_cb_undo10));
			listener = new FuhuoUndo10Listener(this, md);
		}
		else if(!PayChecker.isAvailable()) {
			// With no counts and no pay service, the game ends without a dialog and fuhuoShown
			// stays false.
			clearPending();
			//没有任何复活次数，结束游戏
			board.endGame();
			fuhuoShown = false;
			return;
		}
		else {
			txtOk = getString(R.string.btn_fuhuo_pay);
			txtBack = getString(R.string.btn_next_time);
			listener = new FuhuoPayListener(this);
		}
		md.setPositiveButton(txtOk, listener);
		md.setNegativeButton(txtBack, new FuhuoNextListener(this));
		md.show();
		fuhuoShown = true;
	}

	public final void showUndoChoice() {
		// Offers one undo or ten undos; UndoChoiceListener reads the choice from this dialog.
		MessageDialog md = new MessageDialog(this);
		md.setTitle(getString(R.string.title_undo_choice));
		md.setOption1(getString(R.string.undo_once));
		md.setOption2(getString(R.string.undo_ten));
		md.setNegativeButton(null, null);
		md.setPositiveButton(getString(R.string.btn_ok), new UndoChoiceListener(this, md));
		md.show();
	}
}
