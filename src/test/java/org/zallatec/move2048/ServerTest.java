/*
 * Tests of the app's traffic with the in-memory GameServer: activation and config, no network, the
 * daily bonus, score reports and the top list, a lost server, picture upload and push messages.
 * Requests are handled on the server's own threads, so results are awaited, and counts are taken
 * while holding the lock that the server's handler takes when it appends a request.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.bbb.ppp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.json.ConfigLoader;
import org.zallatec.json.TopScoreActivity;
import org.zallatec.util.MyApp;
import org.zallatec.util.Prefs;

public class ServerTest extends AppTest {
	/**
	 * Counts requests with the given cmd, holding the same lock GameServer holds while appending,
	 * so the list is never read mid-append.
	 */
	static long count(String cmd) {
		synchronized (server) {
			return server.requests.stream().filter(r -> r[0].equals(cmd)).count();
		}
	}

	@Test
	public void startActivatesThenOnlyFetchesConfig() throws Exception {
		// With menu and rank set in the config, the first screen activates once and waits until
		// isMenuEnabled, with rank 1 readable through getConfigLong. A second screen fetches
		// config again, for at least two config requests, but sends no new activate.
		server.config.put("menu", "1");
		server.config.put("rank", "1");
		long activations = count("activate");
		HomeView home = home(0);
		ConfigLoader loader = ConfigLoader.getInstance(home);
		await(() -> loader.isMenuEnabled());
		assertEquals(activations + 1, count("activate"));
		assertEquals(1, MyApp.getInstance().getConfigLong("rank"));
		home(0);
		await(() -> count("config") >= 2);
		assertEquals(activations + 1, count("activate"));
		// Removes the entries set above, so later requests get an empty config.
		server.config.clear();
		// The payload carries the kept uid and salt.
		JsonObject data = JsonParser.parseString(server.requests.get(server.requests.size() - 1)[1]).getAsJsonObject();
		assertTrue(data.has("salt"));
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		// With no active network, 200 ms of real time and an idle looper pass without any new
		// request.
		shadowOf((ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		int before = server.requests.size();
		home(0);
		Thread.sleep(200);
		idle();
		assertEquals(before, server.requests.size());
	}

	@Test
	public void dailySyncCreditsTheBonus() throws Exception {
		HomeView home = home(0);
		// Config loading is awaited before the bonus of 50 is set. The second screen's credit is
		// then awaited before the toast, formatted from msg_bonus with 50, is checked.
		await(() -> ConfigLoader.getInstance(home).isLoaded());
		server.config.put("daily_bonus", "50");
		HomeView again = home(0);
		await(() -> again.userData.getDiamonds() == 50);
		server.config.clear();
		assertEquals(again.getString(R.string.msg_bonus, 50), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameOverReportsAndTopListShowsRanks() throws Exception {
		HomeView first = home(0);
		await(() -> ConfigLoader.getInstance(first).isLoaded());
		// With revive_0 at 0, the stuck board ends the game at once; 777 is reported and the rank
		// toast is awaited. The score layer then opens the top list with type 1, which shows a
		// ProgressDialog until its rows arrive, with the player's own line containing " 777" and
		// the rows starting at "1. ".
		Prefs.putLong("revive_0", 0);
		HomeView home = home(777, PlayTest.STUCK);
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Your rank"));
		click(home.findViewById(R.id.layer_score));
		Intent top = shadowOf(home).getNextStartedActivity();
		assertEquals(1, top.getIntExtra("type", 0));
		TopScoreActivity screen = Robolectric.buildActivity(TopScoreActivity.class, top).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		await(() -> ((TextView) screen.findViewById(R.id.tv_my)).getText().toString().contains(" 777"));
		String rows = ((TextView) screen.findViewById(R.id.tv_rows)).getText().toString();
		assertTrue(rows.startsWith("1. "));
	}

	@Test
	public void unansweredServerGivesAMessage() throws Exception {
		// With the server stopped, the app toasts err_network; finally starts the server again so
		// later requests are answered.
		server.stop();
		try {
			HomeView home = home(0);
			await(() -> home.getString(R.string.err_network).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.start();
		}
	}

	@Test
	public void captureIsUploaded() throws Exception {
		// Confirming the capture posts one upload to the server, toasts msg_uploaded and dismisses
		// the dialog.
		HomeView home = home(0);
		int before = server.uploads.size();
		click(home.findViewById(R.id.btn_capture_icon));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		click(dlg.findViewById(R.id.btn_ok));
		await(() -> home.getString(R.string.msg_uploaded).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, server.uploads.size());
		assertFalse(dlg.isShowing());
	}

	@Test
	public void pushCreditsAndShowsItsMessageOnce() {
		HomeView home = home(0);
		// One push JSON credits 30 diamonds, 2 fuhuo and VIP level 1 and shows its message; after
		// the layer is closed, onPushChanged does not show it again.
		MyApp.getPushManager().onMessage(home, "{\"diamond\":30,\"fuhuo\":2,\"vip\":1,\"msg\":\"Hello\"}");
		idle();
		assertEquals("30", StartExampleTest.text(home, R.id.tv_diamond));
		assertEquals(2, home.userData.getFuhuoCount());
		assertEquals(1, home.userData.getVipLevel());
		assertEquals("Hello", StartExampleTest.text(home, R.id.tv_pushmsg));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layer_pushmsg).getVisibility());
		click(home.findViewById(R.id.btn_pushmsg_close));
		assertEquals(View.GONE, home.findViewById(R.id.layer_pushmsg).getVisibility());
		home.onPushChanged();
		idle();
		assertEquals(View.GONE, home.findViewById(R.id.layer_pushmsg).getVisibility());
	}
}
