/*
 * Builds share links from a string resource, adding the number as an n query parameter, e.g. 2048
 * gives "?n=2048".
 */
package org.zallatec.util;

import com.bbb.ppp.R;

public final class ShareLinks {
	public static String defaultLink() {
		return MyApp.getInstance().getString(R.string.share_link);
	}

	public static String forNumber(long number) {
		return defaultLink() + "?n=" + number;
	}
}
