/*
 * Client for the game server. Each public call builds a payload, and send serializes it into a
 * JsonRequestBase, posts it on a new thread and hands the parsed answer to the callback through a
 * main-looper Handler. One instance lives on MyApp and is created on the first getInstance. load
 * stores the uid, salt and name that the later calls add to their payloads. fetch copies the
 * server's config map into the "server" SharedPreferences under cfg_ keys; getConfig reads these,
 * and they also drive AdHelper.rankEnabled.
 */
package org.zallatec.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bbb.ppp.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.zallatec.json.model.JsonModel;
import org.zallatec.util.AdHelper;
import org.zallatec.util.Logger;
import org.zallatec.util.MyApp;
import org.zallatec.util.Prefs;
import org.zallatec.util.UserData;

/**
 * Talks to the game server: a JsonRequestBase posted as JSON, its data the payload as JSON text.
 * The answer arrives on the main thread; null when the server can't be reached or reports an
 * error.
 */
public final class ConfigLoader {
	/**
	 * Always called on the main thread, with null on any failure.
	 */
	public interface Callback<T> {
		void onResult(T result);
	}

	private final Context context;
	private final SharedPreferences store;
	private final Gson gson = new Gson();
	/**
	 * Results are posted here so callbacks can touch views.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ConfigLoader(Context context) {
		this.context = context;
		store = context.getSharedPreferences("server", Context.MODE_PRIVATE);
		// Applies the cached rank flag at once, before any fetch.
		AdHelper.rankEnabled = "1".equals(getConfig("rank"));
	}

	public static ConfigLoader getInstance(Context context) {
		MyApp app = MyApp.getInstance();
		if (app.configLoader == null) {
			// The instance is always built with the application, not the caller's context.
			app.configLoader = new ConfigLoader(app);
		}
		return app.configLoader;
	}

	public String getServerUrl() {
		return context.getString(R.string.server_url);
	}

	public String getConfig(String key) {
		// A key the server never sent never equals "1", so flag checks read it as off.
		return store.getString("cfg_" + key, "");
	}

	public boolean isMenuEnabled() {
		return "1".equals(getConfig("menu"));
	}

	public String getPayInfo() {
		return getConfig("pay_info");
	}

	public boolean isLoaded() {
		// True once load has stored a uid.
		return store.contains("uid");
	}

	private <T extends JsonModel.RequestDataBase> T payload(T data) {
		// salt stays null until load succeeds.
		data.salt = store.getString("salt", null);
		return data;
	}

	private String uid() {
		return store.getString("uid", null);
	}

	public void load(final Callback<JsonModel.ActivateResponse> callback) {
		JsonModel.UserDetail detail = new JsonModel.UserDetail();
		detail.channel = context.getString(R.string.channel);
		// Sends the channel string and the device's build fields.
		detail.brand = Build.BRAND;
		detail.model = Build.MODEL;
		detail.manufacturer = Build.MANUFACTURER;
		send("activate", detail, JsonModel.ActivateResponse.class, new Callback<JsonModel.ActivateResponse>() {
			@Override
			public void onResult(JsonModel.ActivateResponse result) {
				// Only a successful answer is stored; commit writes synchronously before the
				// caller is told.
				if (result != null) {
					store.edit().putString("uid", result.uid).putString("salt", result.salt)
							.putString("name", result.name).commit();
				}
				callback.onResult(result);
			}
		});
	}

	public void fetch(final Callback<JsonObject> callback) {
		send("config", payload(new JsonModel.RequestDataBase()), JsonObject.class, new Callback<JsonObject>() {
			@Override
			public void onResult(JsonObject result) {
				if (result != null) {
					SharedPreferences.Editor editor = store.edit();
					// Each entry of the answer's "config" object is stored as a string under
					// cfg_<key>.
					for (Map.Entry<String, JsonElement> e : result.getAsJsonObject("config").entrySet()) {
						editor.putString("cfg_" + e.getKey(), e.getValue().getAsString());
					}
					editor.commit();
					// rank is read again now that the new values are stored.
					AdHelper.rankEnabled = "1".equals(getConfig("rank"));
				}
				callback.onResult(result);
			}
		});
	}

	public void submitScore(int type, long number, long score,
			Callback<JsonModel.UpdateScoreResponseData> callback) {
		JsonModel.UpdateScoreRequestData data = payload(new JsonModel.UpdateScoreRequestData());
		// The uid and salt come from the stored activation; the remaining fields come from the
		// arguments.
		data.uid = uid();
		data.type = type;
		data.score = score;
		data.number = number;
		send("score", data, JsonModel.UpdateScoreResponseData.class, callback);
	}

	public void submitLevelPass(int level, Callback<JsonModel.JsonResponseBase> callback) {
		JsonModel.UpdateLevelRequestData data = payload(new JsonModel.UpdateLevelRequestData());
		data.uid = uid();
		data.level = level;
		send("level", data, JsonModel.JsonResponseBase.class, callback);
	}

	public void submitCoins(long money, Callback<JsonModel.JsonResponseBase> callback) {
		JsonModel.UpdateMoneyRequestData data = payload(new JsonModel.UpdateMoneyRequestData());
		data.uid = uid();
		data.money = money;
		send("money", data, JsonModel.JsonResponseBase.class, callback);
	}

	public void submitWin(int level, int stars, int coins, Callback<JsonModel.JsonResponseBase> callback) {
		JsonModel.BetWinRequestData data = payload(new JsonModel.BetWinRequestData());
		data.uid = uid();
		data.l = level;
		data.c = stars;
		data.m = coins;
		send("win", data, JsonModel.JsonResponseBase.class, callback);
	}

	public void getTop(int type, Callback<JsonModel.TopResponseData> callback) {
		JsonModel.TopRequestData data = payload(new JsonModel.TopRequestData());
		data.uid = uid();
		data.type = type;
		data.to = 20;
		send("top", data, JsonModel.TopResponseData.class, callback);
	}

	public void dailySync(int level, Callback<JsonModel.DailyBonusResponseData> callback) {
		JsonModel.DailyBonusRequestData data = payload(new JsonModel.DailyBonusRequestData());
		data.uid = uid();
		data.ch = context.getString(R.string.channel);
		data.l = level;
		// Sends the local diamond count, best tile and best score along with the level.
		data.m = UserData.getInstance(context).getDiamonds();
		data.n1 = Prefs.getBestNumber();
		data.s1 = Prefs.getLong("best_score");
		send("daily", data, JsonModel.DailyBonusResponseData.class, callback);
	}

	private <T> void send(String cmd, Object payload, final Class<T> type, final Callback<T> callback) {
		final JsonModel.JsonRequestBase request = new JsonModel.JsonRequestBase();
		request.cmd = cmd;
		request.salt = store.getString("salt", null);
		// The payload travels as a JSON string inside the request, so the body nests JSON text
		// inside JSON.
		request.data = gson.toJson(payload);
		// Each call opens its own thread; connect and read each time out after 5 seconds.
		new Thread() {
			@Override
			public void run() {
				T result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl()).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(gson.toJson(request).getBytes("UTF-8"));
					out.close();
					JsonObject answer = gson.fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"),
							JsonObject.class);
					// Only err 0 is parsed into type. Any other code, a missing field, an I/O
					// error or a parse error leaves result null.
					if (answer.get("err").getAsInt() == 0) {
						result = gson.fromJson(answer, type);
					}
				} catch (Exception e) {
					Logger.debug("ConfigLoader", cmd + ": " + e);
				}
				// Copied into a final local so the Runnable can capture it.
				final T answer = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(answer);
					}
				});
			}
		}.start();
	}
}
