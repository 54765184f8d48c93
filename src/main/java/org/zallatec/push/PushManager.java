/*
 * Parses each push message, applies its diamonds, revives and VIP level to UserData, stores its
 * text in PushMessages, and then calls every registered listener.
 */
package org.zallatec.push;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zallatec.json.model.PushData;
import org.zallatec.util.UserData;

public final class PushManager {
	public interface Listener {
		void onPushChanged();
	}

	/**
	 * Copy-on-write lets a listener add or remove listeners while onPushChanged runs without
	 * breaking the loop.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public void addListener(Listener listener) {
		// Duplicates are skipped, so each listener is called once per push.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * The entry a push service calls with a PushData JSON text.
	 */
	public void onMessage(Context context, String json) {
		PushData data = new Gson().fromJson(json, PushData.class);
		UserData userData = UserData.getInstance(context);
		userData.addCoins(data.diamond);
		userData.addFuhuo(data.fuhuo);
		// A vip of 0 or less leaves the current level unchanged.
		if (data.vip > 0) {
			userData.setVipLevel(data.vip);
		}
		if (data.msg != null) {
			PushMessages.setPending(data.msg);
		}
		for (Listener listener : listeners) {
			listener.onPushChanged();
		}
	}
}
