/*
 * Robolectric tests of the other screens: the splash menu, the money and shop lists, sharing, the
 * rate prompt, the VIP banner and the story. Helpers register installed packages, read the class
 * of the next started activity and click list rows. Results from MoneyActivity are passed to
 * HomeView.onActivityResult by hand.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bbb.ppp.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.settings.BuyDiamondActivity;
import org.zallatec.settings.HelpActivity;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.story.StoryActivity;
import org.zallatec.util.MyApp;
import org.zallatec.util.Prefs;
import org.zallatec.util.SettingKeys;

public class ScreensTest extends AppTest {
	/**
	 * Registers a package with Robolectric's package manager, so the app's checks for that package
	 * find it.
	 */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Assumes the ListView is the content view's first child; the position is also passed as the
	 * item id.
	 */
	static void choose(Activity a, int position) {
		ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, position, position);
	}

	/**
	 * Builds the splash and runs the main looper for one second before its buttons are checked.
	 */
	SplashScreen splash() {
		SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return s;
	}

	@Test
	public void splashMenuButtonsAndShortcut() {
		SplashScreen s = splash();
		// One broadcast is seen after the first splash, and there is still only one after the
		// second.
		assertEquals(1, shadowOf(MyApp.getInstance()).getBroadcastIntents().size());
		click(s.findViewById(R.id.btn_show_help));
		assertEquals(HelpActivity.class.getName(), started(s));
		click(s.findViewById(R.id.btn_start));
		assertEquals(HomeView.class.getName(), started(s));
		// With level 3 saved and cfg_menu "1" in the server preferences, the start button reads
		// "Continue", and the level button and the top red dot show; opening the top dialog marks
		// its key as visited.
		Prefs.putLong("current_level", 3);
		MyApp.getInstance().getSharedPreferences("server", 0).edit().putString("cfg_menu", "1").commit();
		s = splash();
		assertEquals(1, shadowOf(MyApp.getInstance()).getBroadcastIntents().size());
		assertEquals("Continue", ((Button) s.findViewById(R.id.btn_start)).getText().toString());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_level).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.red_dot_top).getVisibility());
		click(s.findViewById(R.id.btn_top));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Prefs.isVisited(SettingKeys.MAIN_MENU_TOP_0902));
	}

	@Test
	public void moneyWaysReturnTheirIdsAndBannerCosts1000() {
		MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
		// Row 4 returns id 9. Worked numbers: with 800 diamonds that id takes nothing and the
		// banner stays; at 1200 it takes 1000, leaving 200, and hides the banner; id 4 only toasts
		// ad_offers.
		choose(money, 4);
		Intent result = shadowOf(money).getResultIntent();
		assertEquals(9, result.getIntExtra("id", -1));
		HomeView home = home(0);
		home.userData.addCoins(800);
		home.onActivityResult(1, Activity.RESULT_OK, result);
		assertEquals(800, home.userData.getDiamonds());
		assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
		home.userData.addCoins(400);
		home.onActivityResult(1, Activity.RESULT_OK, result);
		assertEquals(200, home.userData.getDiamonds());
		assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
		home.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("id", 4));
		assertEquals(home.getString(R.string.ad_offers), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopAsksTheBillingStandIn() {
		BuyDiamondActivity shop = Robolectric.buildActivity(BuyDiamondActivity.class).setup().get();
		// With the payment package absent, the first row only toasts a hint. After the package is
		// installed, an unpaid result toasts pay_unpaid, and once ShareHelper is set to paid the
		// same row adds 100 diamonds.
		choose(shop, 0);
		assertEquals(shop.getString(R.string.hint_no_alipay), ShadowToast.getTextOfLatestToast());
		install("com.eg.android.AlipayGphone");
		choose(shop, 0);
		idle();
		assertEquals(shop.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
		org.zallatec.pay.ShareHelper.getInstance(shop).setPaid(true);
		choose(shop, 0);
		idle();
		assertEquals(100, shop.userData.getDiamonds());
	}

	@Test
	public void shareToWeChatMomentsHidesTheRedDot() {
		// With this package installed, the circle option of the share dialog starts a component
		// inside it, and the share red dot goes away.
		install("com.tencent.mm");
		HomeView home = home(0);
		click(home.findViewById(R.id.btn_share));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_circle));
		Intent sent = shadowOf(home).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent.getComponent().getClassName());
		assertEquals(View.GONE, home.findViewById(R.id.red_dot_share).getVisibility());
	}

	@Test
	public void rateDialogOnceFromTheThirdLaunch() {
		// After three launches the latest alert is the rate prompt, and its neutral button opens
		// this app's store page. A fourth launch leaves that same dialog as the latest, so no new
		// prompt is built.
		home(0);
		home(0);
		HomeView home = home(0);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals("market://details?id=com.bbb.ppp", shadowOf(home).getNextStartedActivity().getDataString());
		home(0);
		assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void vipHidesTheBanner() {
		// vip_level 1 in Prefs is enough to hide the banner on a fresh screen.
		Prefs.putLong("vip_level", 1);
		assertEquals(View.GONE, home(0).findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void storyShowsItsText() {
		SplashScreen s = splash();
		// The intent comes from StoryActivity.launch, and the content view of the started screen
		// is a TextView holding story_text. isFirstRun is true once and false on the next call, so
		// reading it clears the flag.
		StoryActivity.launch(s);
		Intent intent = shadowOf(s).getNextStartedActivity();
		StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
		assertEquals(story.getString(R.string.story_text), ((TextView) shadowOf(story).getContentView()).getText());
		assertTrue(Prefs.isFirstRun());
		assertFalse(Prefs.isFirstRun());
	}
}
