/*
 * Offers appear as a short toast on the application context, so no activity is needed; rankEnabled
 * is a plain static flag with no logic here.
 */
package org.zallatec.util;

import android.widget.Toast;

import com.bbb.ppp.R;

/**
 * Stand-in for the ad network, which is not rebuilt: the banner is a plain placeholder view in the
 * layout and the offer wall is a toast.
 */
public final class AdHelper {
	public static boolean rankEnabled;

	public static void showOffers() {
		Toast.makeText(MyApp.getInstance(), R.string.ad_offers, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The placeholder banner has nothing to reload.
	 */
	public static void refresh() {
	}
}
