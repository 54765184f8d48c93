/*
 * Wraps a custom dialog layout whose title, message, option radio buttons and OK and cancel
 * buttons are all looked up by id; the static factories choose which buttons show, setters fill
 * text and listeners, and one onClick routes both buttons to the stored listener.
 */
package org.zallatec.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bbb.ppp.R;

/**
 * A dialog with a title, a message, two options and up to two buttons. A button dismisses the
 * dialog, then calls its listener.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	/**
	 * Either may be null; onClick then only dismisses.
	 */
	private View.OnClickListener okListener, cancelListener;

	public MessageDialog(Context context) {
		super(context);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dlg);
		// Both buttons route to this dialog's onClick, which picks the listener by view id.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	/**
	 * Plain create gives the confirm variant with both OK and cancel.
	 */
	public static MessageDialog create(Context context) {
		return createConfirm(context);
	}

	public static MessageDialog createNotice(Context context) {
		MessageDialog dlg = new MessageDialog(context);
		// Shows OK with its default text and no listener, so a tap only closes the dialog.
		dlg.setPositiveButton(null, null);
		return dlg;
	}

	public static MessageDialog createConfirm(Context context) {
		MessageDialog dlg = createNotice(context);
		// Cancel shows with its default text; its listener stays null until one is set.
		dlg.showButton(R.id.btn_cancel, null, R.string.btn_cancel);
		return dlg;
	}

	/**
	 * Shows the best score and best number from Prefs, then records the menu key before showing.
	 */
	public static void showTopDialog(Activity activity) {
		MessageDialog dlg = createNotice(activity);
		dlg.setTitle(activity.getString(R.string.top));
		dlg.setMessage(activity.getString(R.string.top_local, Prefs.getLong("best_score"),
				Prefs.getBestNumber()));
		// Written every time the dialog opens, so Prefs.isVisited on this key turns true after the
		// first view.
		Prefs.putLong(SettingKeys.MAIN_MENU_TOP_0902, 1);
		dlg.show();
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void setMessage(CharSequence msg) {
		((TextView) findViewById(R.id.tv_msg)).setText(msg);
	}

	public void setOption1(String text) {
		showButton(R.id.rb_option1, text, 0);
	}

	public void setOption2(String text) {
		showButton(R.id.rb_option2, text, 0);
	}

	/**
	 * @return 2 when the second option is chosen, else 1
	 */
	public int getOption() {
		return ((RadioButton) findViewById(R.id.rb_option2)).isChecked() ? 2 : 1;
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		okListener = listener;
		// A listener may come with a null text; the button then shows R.string.btn_ok.
		showButton(R.id.btn_ok, text, R.string.btn_ok);
	}

	/**
	 * No text and no listener remove the button.
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		cancelListener = listener;
		if (text == null && listener == null) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		} else {
			showButton(R.id.btn_cancel, text, R.string.btn_cancel);
		}
	}

	/**
	 * Replaces both listeners without touching button visibility or text.
	 */
	public void setListeners(View.OnClickListener cancel, View.OnClickListener ok) {
		cancelListener = cancel;
		okListener = ok;
	}

	private void showButton(int id, String text, int defText) {
		Button button = (Button) findViewById(id);
		// A null text falls back to defText; the option setters pass 0, so they need a non-null
		// text or getString finds no resource.
		button.setText(text != null ? text : getContext().getString(defText));
		button.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the listener runs with this dialog already closed, so it may open
		// another one.
		dismiss();
		// Any view id other than btn_ok, cancel included, selects cancelListener.
		View.OnClickListener listener = v.getId() == R.id.btn_ok ? okListener : cancelListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
