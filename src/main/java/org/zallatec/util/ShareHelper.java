/*
 * Builds an ACTION_SEND intent aimed at a fixed activity inside the app whose package is WECHAT,
 * carrying text or a PNG saved to app storage, starts it from the calling activity, and then asks
 * that activity to hide its share red dot.
 */
package org.zallatec.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import org.zallatec.move2048.BaseActivity;

/**
 * Shares to WeChat friends, or to its moments when autoShare is set.
 */
public final class ShareHelper {
	static final String WECHAT = "com.tencent.mm";
	private final BaseActivity activity;

	private ShareHelper(BaseActivity activity) {
		this.activity = activity;
	}

	public static ShareHelper getInstance(BaseActivity activity) {
		// Each call makes a new helper bound to that activity; nothing is cached.
		return new ShareHelper(activity);
	}

	public boolean isWeChatAvailable() {
		return PayChecker.isInstalled(WECHAT);
	}

	public void shareLink(boolean autoShare, String subject, String msg, String link) {
		// The link is appended to the message with no separator.
		send(autoShare, subject, msg + link, null);
	}

	/**
	 * The picture is saved before it returns, so the caller may recycle it.
	 */
	public void shareImage(boolean autoShare, String subject, String msg, String link, Bitmap pic) {
		// Every image share overwrites the same share.png.
		File file = new File(activity.getFilesDir(), "share.png");
		ScreenShotter.save(pic, file);
		send(autoShare, subject, msg + link, Uri.fromFile(file));
	}

	private void send(boolean autoShare, String subject, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(WECHAT, autoShare ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
				: "com.tencent.mm.ui.tools.ShareImgUI");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			// An image switches the type to image/png; text-only shares use text/plain.
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, image);
		} else {
			intent.setType("text/plain");
		}
		// An explicit intent whose target app is missing makes startActivity throw
		// ActivityNotFoundException, so isWeChatAvailable can be checked first.
		activity.startActivity(intent);
		activity.hideShareRedDotLater();
	}
}
