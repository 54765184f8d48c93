/*
 * Entry screen that routes six buttons to one click handler and fades the button layer in, after a
 * one-second delay on the first creation only. A three-way choice decides the extra buttons. One
 * case asks the launcher for a shortcut. Another shows pay, level and top buttons, with red dots
 * for unvisited entries. The last shows level and top. onResume hides visited dots, and starting
 * play opens HomeView and finishes this screen.
 */
package org.zallatec.move2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.bbb.ppp.R;

import org.zallatec.board.GameProgress;
import org.zallatec.json.ConfigLoader;
import org.zallatec.settings.HelpActivity;
import org.zallatec.settings.ProductActivity;
import org.zallatec.story.StoryActivity;
import org.zallatec.util.Logger;
import org.zallatec.util.MessageDialog;
import org.zallatec.util.PayChecker;
import org.zallatec.util.Prefs;
import org.zallatec.util.SettingKeys;
import org.zallatec.util.SoundManager;

public class SplashScreen extends Activity implements OnClickListener {

	public static final String TAG = SplashScreen.class.getSimpleName();

	public static void launch(final Activity activity) {
		Intent intent = new Intent(activity, SplashScreen.class);
		activity.startActivity(intent);
	}

	public static void exit(Activity activity) {
		SoundManager.getInstance().stop();
	}

	public static boolean launched = false;

	/**
	 * Static, so only the first SplashScreen created in the process waits one second before
	 * showing buttons; later ones show them at once.
	 */
	private static boolean firstLaunch = true;

	private Button helpButton;
	private Button startButton;
	private Button storyButton;
	private Button levelButton;
	private Button payButton;
	private Button topButton;

	/**
	 * Level and start finish this screen after launching the next one. The pay, top, story and
	 * help cases leave it running.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			ProductActivity.launch(this);
			break;
		case R.id.btn_top:
			MessageDialog.showTopDialog(this);
			break;
		case R.id.btn_start:
			jumpToHome();
			break;
		case R.id.btn_show_story:
			StoryActivity.launch(this);
			break;
		case R.id.btn_show_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.btn_level:
			LevelActivity.launch(this);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 102 with RESULT_OK acts, by going to the home screen; 101 and other results
		// are ignored.
		if (requestCode == 101) {

		} else if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				jumpToHome();
			}
		}
	}

	/**
	 * Finishing right after the start means back from HomeView does not return here.
	 */
	private void jumpToHome() {
		Logger.debug(TAG, "jump");

		startActivity(new Intent(this, HomeView.class));
		finish();
	}

	final void showButtons() {
		View layerBtn = findViewById(R.id.layer_btn);
		layerBtn.setVisibility(View.VISIBLE);
		Animation appearAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		layerBtn.setAnimation(appearAnim);

		findViewById(R.id.btn_show_help).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_show_story).setVisibility(View.GONE);

		// A current level of 0 or more relabels start as continue; a negative level keeps the
		// default label.
		long visitLevel = GameProgress.getCurrentLevel();
		if (visitLevel >= 0) {
			startButton.setText(R.string.action_continue);
		}

		// 1 if a shortcut should be created, else 2 if the config menu is enabled, else 3.
		// Example: no shortcut due and the menu enabled gives 2. In case 1 the pay, level and top
		// buttons keep their layout visibility.
		int condition = 3;
		if (Prefs.shouldCreateShortcut()) {
			condition = 1;
		} else if (ConfigLoader.getInstance(this).isMenuEnabled()) {
			condition = 2;
		}
		if (condition == 1) {
			// Asks the launcher for a non-duplicate shortcut with the app name and launcher icon,
			// whose intent reopens this screen as a main launcher entry.
			Intent shortcutintent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 不允许重复创建
			shortcutintent.putExtra("duplicate", false);
			// 引用名称
			shortcutintent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			// 引用图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					getApplicationContext(), R.drawable.ic_launcher);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// 快捷方式的动作
			Intent launchIntent = new Intent(getApplicationContext(),
					SplashScreen.class);
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			sendBroadcast(shortcutintent);
		} else if (condition == 2) {
			// The pay button follows PayChecker.isPayEnabled both ways, shown when true and gone
			// when false.
			boolean isPayEnabled = PayChecker.isPayEnabled();
			if (isPayEnabled) {
				payButton.setVisibility(View.VISIBLE);
			} else {
				payButton.setVisibility(View.GONE);
			}

			levelButton.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.VISIBLE);

			// Show relevant menu level
			if (!Prefs.isVisited(SettingKeys.MAIN_MENU_LEVEL_0901)) {
				findViewById(R.id.red_dot_level).setVisibility(View.VISIBLE);
			}

			if (!Prefs.isVisited(SettingKeys.MAIN_MENU_TOP_0902)) {
				findViewById(R.id.red_dot_top).setVisibility(View.VISIBLE);
			}
		} else {
			if (GameProgress.getCurrentLevel() >= 0) {
				levelButton.setVisibility(View.VISIBLE);
			}

			topButton.setVisibility(View.VISIBLE);
			levelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Logger.debug(TAG, "onCreate");

		helpButton = (Button) findViewById(R.id.btn_show_help);
		helpButton.setOnClickListener(this);

		startButton = (Button) findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		storyButton = (Button) findViewById(R.id.btn_show_story);
		storyButton.setOnClickListener(this);

		levelButton = (Button) findViewById(R.id.btn_level);
		levelButton.setOnClickListener(this);

		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		topButton = (Button) findViewById(R.id.btn_top);
		topButton.setOnClickListener(this);

		if (firstLaunch) {
			firstLaunch = false;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showButtons();
				}
			}, 1000);
		} else {
			showButtons();
		}
	}

	@Override
	protected void onResume() {
		// Hides a dot once its entry is marked visited; only showButtons ever makes a dot visible.
		if (Prefs.isVisited(SettingKeys.MAIN_MENU_LEVEL_0901)) {
			findViewById(R.id.red_dot_level).setVisibility(View.GONE);
		}

		if (Prefs.isVisited(SettingKeys.MAIN_MENU_TOP_0902)) {
			findViewById(R.id.red_dot_top).setVisibility(View.GONE);
		}
		super.onResume();
	}
}
