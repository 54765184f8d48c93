/*
 * Answers payment requests by posting one Message to the caller's handler, its what chosen by the
 * paid flag; the single instance is kept on MyApp.
 */
package org.zallatec.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import org.zallatec.util.MyApp;

/**
 * Stand-in for the billing service, which is not rebuilt. A request answers on the handler with
 * what 0 (unpaid) and the product as obj; only a test's own setPaid(true) makes it answer what 1
 * (paid).
 */
public final class ShareHelper {
	private boolean paid;

	/**
	 * The instance lives on MyApp, so a new application object starts with a fresh helper whose
	 * paid flag is false.
	 */
	public static ShareHelper getInstance(Context context) {
		MyApp app = MyApp.getInstance();
		if (app.payHelper == null) {
			app.payHelper = new ShareHelper();
		}
		return app.payHelper;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void request(String info, String product, Activity activity, Handler handler) {
		// sendToTarget only queues the message, so the handler runs later on its own looper and
		// never inside request.
		handler.obtainMessage(paid ? 1 : 0, product).sendToTarget();
	}
}
