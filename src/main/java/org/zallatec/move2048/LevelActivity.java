/*
 * Lists every game_levels name and adds the locked label to levels that LevelInfo reports closed.
 * Tapping an open level starts HomeView with the level extra, which BoardView.attach turns into a
 * fresh start, and closes this screen. A closed level only shows a message.
 */
package org.zallatec.move2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bbb.ppp.R;

import org.zallatec.board.LevelInfo;
import org.zallatec.util.Prefs;
import org.zallatec.util.SettingKeys;

/**
 * The level list; an open level starts on the home screen.
 */
public class LevelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, LevelActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] names = getResources().getStringArray(R.array.game_levels);
		for (int i = 0; i < names.length; i++) {
			// Checked once on create, so the labels stay the same while the list is shown.
			if (!LevelInfo.isOpen(i)) {
				names[i] += " " + getString(R.string.level_locked);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		setContentView(list);
		Prefs.putLong(SettingKeys.MAIN_MENU_LEVEL_0901, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is the level index, because the names come from the same array.
		if (LevelInfo.isOpen(position)) {
			startActivity(new Intent(this, HomeView.class).putExtra("level", position));
			finish();
		} else {
			showMessage(getString(R.string.level_locked));
		}
	}
}
