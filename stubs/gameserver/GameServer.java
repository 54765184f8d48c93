package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.zallatec.json.model.JsonModel;

/**
 * Stand-in for the game server, which is not rebuilt: in memory, on com.sun.net.httpserver. It
 * answers each cmd of JsonModel's envelope from what it was sent, and keeps uploaded pictures.
 * The app finds it through the string resource server_url (127.0.0.1:18480).
 */
public final class GameServer {
	public static final int PORT = 18480;

	/** Served by cmd config; "daily_bonus" is the daily sync's bonus. */
	public final Map<String, String> config = new HashMap<String, String>();
	/** Every request received, as {cmd, data}. */
	public final List<String[]> requests = new ArrayList<String[]>();
	public final List<byte[]> uploads = new ArrayList<byte[]>();
	private final Map<String, JsonModel.TopRecorder> users = new HashMap<String, JsonModel.TopRecorder>();
	private final Map<String, Long> scores2 = new HashMap<String, Long>();
	private final Map<String, String> dailyDone = new HashMap<String, String>();
	private final Gson gson = new Gson();
	private HttpServer server;

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.createContext("/upload", this::upload);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void upload(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		synchronized (this) {
			uploads.add(body);
		}
		reply(ex, "{\"err\":0}");
	}

	private void handle(HttpExchange ex) throws IOException {
		JsonModel.JsonRequestBase req = gson.fromJson(new InputStreamReader(ex.getRequestBody(), "UTF-8"),
				JsonModel.JsonRequestBase.class);
		String answer;
		synchronized (this) {
			requests.add(new String[] {req.cmd, req.data});
			answer = gson.toJson(answer(req.cmd, gson.fromJson(req.data, JsonObject.class)));
		}
		reply(ex, answer);
	}

	private JsonModel.TopRecorder user(JsonObject data) {
		String uid = data.has("uid") ? data.get("uid").getAsString() : "";
		JsonModel.TopRecorder u = users.get(uid);
		if (u == null) {
			u = new JsonModel.TopRecorder();
			u.uid = uid;
			u.name = "player" + (users.size() + 1);
			users.put(uid, u);
		}
		return u;
	}

	private Object answer(String cmd, JsonObject data) {
		JsonModel.JsonResponseBase ok = new JsonModel.JsonResponseBase();
		switch (cmd) {
		case "activate": {
			JsonModel.ActivateResponse r = new JsonModel.ActivateResponse();
			r.uid = UUID.randomUUID().toString();
			r.salt = UUID.randomUUID().toString().substring(0, 8);
			data.addProperty("uid", r.uid);
			r.name = user(data).name;
			return r;
		}
		case "config": {
			JsonObject r = new JsonObject();
			r.addProperty("err", 0);
			r.add("config", gson.toJsonTree(config));
			return r;
		}
		case "score": {
			JsonModel.TopRecorder u = user(data);
			long score = data.get("score").getAsLong();
			boolean timed = data.get("type").getAsInt() == 2;
			long best = Math.max(score, timed ? scores2.getOrDefault(u.uid, 0L) : u.score);
			if (timed) {
				scores2.put(u.uid, best);
			} else {
				u.score = best;
				u.number = Math.max(u.number, data.get("number").getAsLong());
			}
			JsonModel.UpdateScoreResponseData r = new JsonModel.UpdateScoreResponseData();
			r.rank = rank(top(timed), u.uid);
			return r;
		}
		case "top": {
			boolean timed = data.get("type").getAsInt() == 2;
			JsonModel.TopResponseData r = new JsonModel.TopResponseData();
			r.rows = top(timed);
			String uid = user(data).uid;
			for (JsonModel.TopRecorder row : r.rows) {
				if (row.uid.equals(uid)) {
					r.my = row;
					r.pos = row.pos;
				}
			}
			return r;
		}
		case "money":
		case "level":
		case "win":
			user(data);
			return ok;
		case "daily": {
			JsonModel.DailyBonusResponseData r = new JsonModel.DailyBonusResponseData();
			String uid = user(data).uid, today = LocalDate.now().toString();
			if (!today.equals(dailyDone.put(uid, today))) {
				r.bonus = Long.parseLong(config.getOrDefault("daily_bonus", "0"));
			}
			r.vip_level = data.get("m").getAsLong() / 1000;
			return r;
		}
		default:
			ok.err = 1;
			ok.msg = "unknown cmd " + cmd;
			return ok;
		}
	}

	/** Users by score, highest first, with their places. */
	private ArrayList<JsonModel.TopRecorder> top(boolean timed) {
		ArrayList<JsonModel.TopRecorder> rows = new ArrayList<JsonModel.TopRecorder>();
		for (JsonModel.TopRecorder u : users.values()) {
			JsonModel.TopRecorder row = new JsonModel.TopRecorder();
			row.uid = u.uid;
			row.name = u.name;
			row.number = u.number;
			row.score = timed ? scores2.getOrDefault(u.uid, 0L) : u.score;
			rows.add(row);
		}
		rows.sort((a, b) -> Long.compare(b.score, a.score));
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).pos = i + 1;
		}
		return rows;
	}

	private static int rank(List<JsonModel.TopRecorder> rows, String uid) {
		for (JsonModel.TopRecorder row : rows) {
			if (row.uid.equals(uid)) {
				return (int) row.pos;
			}
		}
		return 0;
	}

	private static void reply(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
