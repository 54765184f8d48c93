/*
 * Asks the server for the top list of the type extra (1 by default) and fills two text views when
 * the answer arrives: one line per entry, plus the user's own line when the server sends one. The
 * activity is its own callback, and a null result shows a network error instead.
 */
package org.zallatec.json;

import android.os.Bundle;
import android.widget.TextView;

import com.bbb.ppp.R;

import org.zallatec.json.model.JsonModel;
import org.zallatec.move2048.BaseActivity;

/**
 * The server's top list of extra "type": 1 the plain game, 2 the timed mode.
 */
public class TopScoreActivity extends BaseActivity implements
		ConfigLoader.Callback<JsonModel.TopResponseData> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_score);
		initNavBar(getString(R.string.top));
		showProgress();
		configLoader.getTop(getIntent().getIntExtra("type", 1), this);
	}

	@Override
	public void onResult(JsonModel.TopResponseData result) {
		hideProgress();
		if (result == null) {
			showMessage(getString(R.string.err_network));
			return;
		}
		StringBuilder rows = new StringBuilder();
		for (JsonModel.TopRecorder row : result.rows) {
			// Each row is formatted from pos, name and score with top_row and ends with a newline.
			rows.append(getString(R.string.top_row, row.pos, row.name, row.score)).append('\n');
		}
		((TextView) findViewById(R.id.tv_rows)).setText(rows);
		if (result.my != null) {
			((TextView) findViewById(R.id.tv_my)).setText(getString(R.string.top_row, result.my.pos,
					result.my.name, result.my.score));
		}
	}
}
