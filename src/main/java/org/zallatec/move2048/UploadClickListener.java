/*
 * Starts the upload when OK is tapped: both buttons are disabled, then a new thread streams the
 * file in 4096-byte chunks to serverUrl plus "upload", reporting each chunk's percentage and
 * finally success or failure to the UploadCallback, which moves them to the UI thread.
 */
package org.zallatec.move2048;

import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the picture to the server's upload address off the UI thread.
 */
final class UploadClickListener implements View.OnClickListener {
	final BaseActivity activity;

	private final Button btnOk, btnCancel;
	private final String serverUrl;
	private final File file;
	private final UploadCallback callback;

	UploadClickListener(BaseActivity activity, Button btnOk, Button btnCancel, String serverUrl, File file,
			UploadCallback callback) {
		this.activity = activity;
		this.btnOk = btnOk;
		this.btnCancel = btnCancel;
		this.serverUrl = serverUrl;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// Disabling both buttons first keeps a second tap from starting another upload while this
		// one runs.
		btnOk.setEnabled(false);
		btnCancel.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// "upload" is appended directly, so serverUrl must already end with its
					// trailing slash.
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "upload").openConnection();
					conn.setDoOutput(true);
					conn.setFixedLengthStreamingMode(file.length());
					byte[] buf = new byte[4096];
					long sent = 0;
					try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							sent += n;
							// Percent uses the running total, e.g. 8192 of 16384 bytes gives 50,
							// and multiplying before dividing keeps it from truncating to 0; an
							// empty file never enters the loop, so this division cannot see a zero
							// length.
							callback.onProgress((int) (100 * sent / file.length()));
						}
					}
					// Only status 200 counts as success; reading the status also completes the
					// request.
					ok = conn.getResponseCode() == 200;
				} catch (Exception e) {
					ok = false;
				}
				// Reached on both the success and the exception path, so the dialog is closed
				// either way.
				callback.onDone(ok);
			}
		}.start();
	}
}
