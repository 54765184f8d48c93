/*
 * Loads the story string from resources on the first call and returns that same string on later
 * ones.
 */
package org.zallatec.story;

import com.bbb.ppp.R;

import org.zallatec.util.MyApp;

public final class StoryHelper {
	private static String story;

	public static String load() {
		if (story == null) {
			story = MyApp.getInstance().getString(R.string.story_text);
		}
		return story;
	}
}
