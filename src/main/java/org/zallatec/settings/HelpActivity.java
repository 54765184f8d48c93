/*
 * Shows the help text resource in a single TextView built in code, with no layout file.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bbb.ppp.R;

public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.help_text);
		setContentView(text);
	}
}
