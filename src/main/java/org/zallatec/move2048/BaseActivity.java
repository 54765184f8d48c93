/*
 * Shared base for the game's activities. It wires singletons in onCreate and listens to the push
 * manager only between onResume and onPause. On each push change it redraws a message banner on
 * the UI thread. It builds share text from the stored best number and picks a text chooser, a link
 * share or a scaled image share. It holds one progress dialog, and a static timestamp throttles
 * clicks across activities.
 */
package org.zallatec.move2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bbb.ppp.R;

import java.io.File;

import org.zallatec.board.LevelInfo;
import org.zallatec.json.ConfigLoader;
import org.zallatec.push.PushManager;
import org.zallatec.push.PushMessages;
import org.zallatec.util.MessageDialog;
import org.zallatec.util.MyApp;
import org.zallatec.util.NetworkChecker;
import org.zallatec.util.PayChecker;
import org.zallatec.util.Prefs;
import org.zallatec.util.ShareHelper;
import org.zallatec.util.ShareLinks;
import org.zallatec.util.UiHelper;
import org.zallatec.util.UserData;

public abstract class BaseActivity extends Activity implements
		PushManager.Listener {
	/**
	 * Created once per process by the first activity's onCreate, then shared by all later
	 * activities.
	 */
	public static PayChecker sharedUtil;
	/**
	 * Static, so the one-second throttle in isRapidClick spans every activity, not just the
	 * current one.
	 */
	private static long lastClickTime = 0;

	public UserData userData;
	protected MyApp app;
	protected UiHelper uiHelper;
	protected ShareHelper shareHelper;
	protected ConfigLoader configLoader;
	/**
	 * At most one dialog is kept, because showProgress dismisses the old one before storing a new
	 * one.
	 */
	private ProgressDialog progressDialog;

	/**
	 * A best number above zero, e.g. 2048, gives the numbered tip with that tile's title; 0 or
	 * less gives the generic tip.
	 */
	private String buildShareTip() {
		String msg;
		long myNumber = Prefs.getBestNumber();
		if (myNumber > 0) {
			String levelName = LevelInfo.getTileTitle(this,
					myNumber);
			msg = getString(R.string.share_tip_number,
					myNumber, levelName);
		} else {
			msg = getString(R.string.share_tip_no_number);
		}
		return msg;
	}

	/**
	 * Acts only when the layout has the banner text view. A pending message is shown and then
	 * cleared so it appears once. User data is refreshed and notifyChanged called even when
	 * nothing was pending, and onPushRefreshed runs last.
	 */
	private void refreshPushMessage() {
		View pushMsg = findViewById(R.id.tv_pushmsg);
		if (null != pushMsg) {
			TextView tvMessage = (TextView) pushMsg;
			String msg = PushMessages.getPending();
			if (!TextUtils.isEmpty(msg)) {
				tvMessage.setText(msg);
				setPushMsgVisible(true);
				PushMessages.clearPending();
			}
			userData.refresh();
			userData.refresh();
			userData.updateState();
			userData.notifyChanged();
			onPushRefreshed();
		}
	}

	private void hideShareRedDot() {
		View redDot = findViewById(R.id.red_dot_share);
		if (null != redDot) {
			redDot.setVisibility(View.GONE);
		}
	}

	/**
	 * True for a click within 1000 ms of the last accepted one, without moving the mark. Example:
	 * with the mark at 5000, clicks at 5600 and 6200 give true then false, and 6200 becomes the
	 * new mark.
	 */
	public static boolean isRapidClick() {
		long mark = SystemClock.elapsedRealtime();
		if (mark - lastClickTime < 1000) {
			return true;
		} else {
			lastClickTime = SystemClock.elapsedRealtime();
			return false;
		}
	}

	public static void logButton(String eventDesc) {
	}

	public static void logDebug(String msg) {
	}

	public static void flushLog() {
	}

	public static void logInfo(String msg) {
	}

	public static void clearLog() {
	}

	public static void resetLog() {
	}

	public final void logEvent(String event) {
	}

	public final void logWarning(String msg) {
	}

	public final void logError(String msg) {
	}

	public final void logNotice(String msg) {
	}

	public final void logTrace(String msg) {
	}

	public final void logMessage(String msg) {
	}

	/**
	 * The layer changes only if present. On hide, the banner's text is read from tv_pushmsg, so
	 * hiding expects that view in the layout.
	 */
	public final void setPushMsgVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		View layer = findViewById(R.id.layer_pushmsg);
		if (null != layer) {
			layer.setVisibility(visibility);
		}

		if (!visible) {
			TextView tvMessage = (TextView) findViewById(R.id.tv_pushmsg);
			String msg = tvMessage.getText().toString();
			logMessage(msg);
		}
	}

	/**
	 * autoShare makes the tip the subject. With a number above zero and a file, a 128x128 copy is
	 * shared with a number link, and both bitmaps are recycled after shareImage returns. Otherwise
	 * the default link is shared without an image.
	 */
	protected final void shareWithImage(boolean autoShare, File file,
			long myNumber) {
		String subject = getString(R.string.share_tip_title);
		String msg = buildShareTip();
		if (autoShare) {
			subject = msg;
		}

		if (myNumber > 0 && null != file) {
			String link = ShareLinks.forNumber(myNumber);
			msg += getString(R.string.share_tip_img);

			String path = file.getAbsolutePath();
			Bitmap bitmap = NetworkChecker.decodeBitmap(path);
			Bitmap sharePic = Bitmap.createScaledBitmap(bitmap, 128, 128,
					false);
			shareHelper.shareImage(autoShare, subject, msg, link, sharePic);
			sharePic.recycle();
			bitmap.recycle();
		} else {
			String link = ShareLinks.defaultLink();
			shareHelper.shareLink(autoShare, subject, msg, link);
		}
	}

	/**
	 * The link is appended to the tip, and that one text is both subject and body. A failure to
	 * start the chooser is passed to logError instead of propagating.
	 */
	protected final void shareText(long myNumber) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String msg = buildShareTip();
		String link = "";
		if (myNumber > 0) {
			link = ShareLinks.forNumber(myNumber);
			msg += getString(R.string.share_tip_img);
		} else {
			link = ShareLinks.defaultLink();
		}

		msg += link;
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		try {
			String chooser = getString(R.string.action_share);
			startActivity(Intent.createChooser(sendIntent, chooser));
		} catch (Exception e) {
			logError(e.getMessage());
		}
	}

	/**
	 * Without WeChat, a message dialog offers only the plain text share. With it, a custom dialog
	 * offers three buttons, each dismissing the dialog before sharing.
	 */
	protected final void showShareDialog(final File img, final long myNumber) {
		if (!shareHelper.isWeChatAvailable()) {
			MessageDialog dlg = MessageDialog.create(this);
			dlg.setTitle(getString(R.string.dlg_share_title));

			String msg = getString(R.string.dlg_share_msg);
			dlg.setMessage(Html.fromHtml(msg));

			dlg.setListeners(null, new ShareTextCallback(this, myNumber));
			dlg.show();
		} else {
			View view = android.view.View.inflate(this, R.layout.share_dlg,
					null);
			AlertDialog.Builder dlgBuilder = null;
			// The theme-taking AlertDialog.Builder constructor exists only from Honeycomb on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dlgBuilder = new AlertDialog.Builder(this,
						R.style.CustomDialog);
			} else {
				dlgBuilder = new AlertDialog.Builder(this);
			}

			dlgBuilder.setView(view);
			dlgBuilder.setTitle(getString(R.string.dlg_share_title));
			dlgBuilder.setMessage(Html
					.fromHtml(getString(R.string.dlg_share_msg)));
			dlgBuilder.setCancelable(true);

			final Dialog dialog = new Dialog(this, R.style.CustomDialog);
			dialog.setContentView(view);
			TextView msgView = (TextView) view.findViewById(R.id.tv_msg);
			msgView.setText(Html.fromHtml(getString(R.string.dlg_share_msg)));

			// wechat share
			view.findViewById(R.id.btn_wechat).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							shareWithImage(false, img, myNumber);
						}
					});

			// wechat share
			view.findViewById(R.id.btn_circle).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Same image share with autoShare on, which puts the tip in the
							// subject.
							shareWithImage(true, img, myNumber);
						}
					});

			// other share
			view.findViewById(R.id.btn_other).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							shareText(myNumber);
						}
					});

			dialog.show();
		}
	}

	/**
	 * Shows a 128x128 preview of the file. The full-size bitmap is recycled once the scaled copy
	 * exists, and the copy stays on the ImageView. OK goes to UploadClickListener with both
	 * buttons, the server URL and a callback holding the dialog, progress bar and file.
	 */
	protected final void showCaptureUploadDialog(final File sharePic) {
		final String serverUrl = configLoader.getServerUrl();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.title_share_capture);
		View dlgView = View.inflate(this, R.layout.img_upload_tips, null);
		dialogBuilder.setView(dlgView);

		String path = sharePic.getAbsolutePath();
		Bitmap bitmap = NetworkChecker.decodeBitmap(path);
		Bitmap sharePicBmp = Bitmap.createScaledBitmap(bitmap, 128, 128, false);
		ImageView imgView = (ImageView) dlgView.findViewById(R.id.imageView1);
		imgView.setImageBitmap(sharePicBmp);
		bitmap.recycle();

		final AlertDialog dialog = dialogBuilder.create();
		dialog.show();
		final ProgressBar progressBar = (ProgressBar) dlgView
				.findViewById(R.id.progressBar1);
		progressBar.setProgress(0);
		final UploadCallback ret = new UploadCallback(this, this, dialog,
				progressBar, sharePic);

		final Button btnCancel = (Button) dlgView.findViewById(R.id.btn_cancel);
		final Button btnSure = (Button) dlgView.findViewById(R.id.btn_ok);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSure.setOnClickListener(new UploadClickListener(this, btnSure,
				btnCancel, serverUrl, sharePic, ret));
	}

	/**
	 * Posts the refresh to the UI thread, since views may only change there. onResume also calls
	 * this to catch up on changes missed while paused.
	 */
	@Override
	public final void onPushChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshPushMessage();
			}
		});
	}

	/**
	 * Hook for subclasses, called last in refreshPushMessage after user data is updated.
	 */
	protected void onPushRefreshed() {
	}

	public final void hideShareRedDotLater() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideShareRedDot();
			}
		});
	}

	/**
	 * Skipped while finishing; otherwise replaces any current dialog with an indeterminate,
	 * cancelable one showing the connecting hint.
	 */
	public final void showProgress() {
		if (!isFinishing()) {
			hideProgress();
			String msg = getString(R.string.hint_connecting);
			progressDialog = ProgressDialog.show(this, null, msg, true, true);
		}
	}

	/**
	 * Does nothing once the activity is finishing; onDestroy dismisses the dialog then.
	 */
	public final void hideProgress() {
		if (!isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Title and back views are both optional. Back delegates to onBackPressed, so the progress
	 * dialog closes too.
	 */
	protected final void initNavBar(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.nav_title);
		if (null != tvTitle) {
			tvTitle.setText(title);
		}

		View barBack = findViewById(R.id.nav_back);
		if (null != barBack) {
			barBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public final void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void setNavVisible(boolean visible) {
		uiHelper.setNavVisible(visible);
	}

	public void initUiHelper() {
		uiHelper = new UiHelper(this);
	}

	@Override
	public void onBackPressed() {
		hideProgress();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApp.getInstance();
		if (sharedUtil == null) {
			sharedUtil = new PayChecker(this);
		}
		userData = UserData.getInstance(this);
		shareHelper = ShareHelper.getInstance(this);
		configLoader = ConfigLoader.getInstance(this);
		// Set on every create, so the adapter of the most recently created activity is the one in
		// use.
		LevelInfo.setSettings(new BoardSettingsAdapter(this));
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onPause() {
		// Removed before pausing and re-added in onResume, so push changes reach only resumed
		// activities.
		MyApp.getPushManager().removeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApp.getPushManager().addListener(this);
		// The close and banner handlers are reattached on each resume, and both views are
		// optional.
		View btnClose = findViewById(R.id.btn_pushmsg_close);
		if (null != btnClose) {
			Button close = (Button) btnClose;
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPushMsgVisible(false);
				}
			});
		}

		View pushMsg = findViewById(R.id.tv_pushmsg);
		if (null != pushMsg) {
			TextView tvMessage = (TextView) pushMsg;
			tvMessage.setOnClickListener(new PushMessageClickListener(this));
		}
		onPushChanged();
	}

}
