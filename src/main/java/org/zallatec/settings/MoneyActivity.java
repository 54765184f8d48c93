/*
 * Lists the ways to get diamonds from a string-array resource and, on a tap, finishes with
 * RESULT_OK and an int extra "id" taken from IDS.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bbb.ppp.R;

/**
 * Ways to get diamonds; a tap returns its id to HomeView.
 */
public class MoneyActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Maps list position to returned id, e.g. the fourth row returns 4; the array resource must
	 * not have more rows than IDS has entries.
	 */
	static final int[] IDS = {0, 1, 2, 4, 9};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.money_ways)));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("id", IDS[position]));
		finish();
	}
}
