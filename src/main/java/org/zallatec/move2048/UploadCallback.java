/*
 * Receives upload progress and completion from a background thread and posts each update to the UI
 * thread with runOnUiThread, because the progress bar, dialog and message may only be touched
 * there.
 */
package org.zallatec.move2048;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.bbb.ppp.R;

import java.io.File;

/**
 * Shows the upload's progress; when done, closes the dialog with a message.
 */
final class UploadCallback {
	final BaseActivity activity;

	private final Context context;
	private final AlertDialog dialog;
	private final ProgressBar progressBar;

	UploadCallback(BaseActivity activity, Context context, AlertDialog dialog, ProgressBar progressBar,
			File file) {
		this.activity = activity;
		this.context = context;
		this.dialog = dialog;
		this.progressBar = progressBar;
	}

	/**
	 * Called once per written chunk; each call queues its own Runnable, so the bar receives the
	 * values in the order they were sent.
	 */
	final void onProgress(final int percent) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
			}
		});
	}

	/**
	 * ok picks the text: true shows the uploaded message, false the network error.
	 */
	final void onDone(final boolean ok) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				activity.showMessage(context.getString(ok ? R.string.msg_uploaded : R.string.err_network));
			}
		});
	}
}
