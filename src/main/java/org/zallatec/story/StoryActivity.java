/*
 * Shows the story text, loaded once and cached by StoryHelper, in a TextView built in code; launch
 * starts it from any activity.
 */
package org.zallatec.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class StoryActivity extends Activity {
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, StoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(StoryHelper.load());
		setContentView(text);
	}
}
