/*
 * Checks whether an app package is installed by asking the PackageManager for its info, and
 * combines that with a positive server "pay" setting to decide whether paying is enabled.
 */
package org.zallatec.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PayChecker {
	static final String PAY_APP = "com.eg.android.AlipayGphone";

	public PayChecker(Context context) {
	}

	static boolean isInstalled(String pkg) {
		try {
			// A missing package throws NameNotFoundException, which becomes false.
			MyApp.getInstance().getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAvailable() {
		return isInstalled(PAY_APP);
	}

	public static boolean isPayEnabled() {
		// Both must hold, e.g. installed but with a "pay" config of 0 or none gives false.
		return isAvailable() && MyApp.getInstance().getConfigLong("pay") > 0;
	}

	public boolean isEnabled() {
		return isPayEnabled();
	}
}
