/*
 * One listener serves every button of the level dialog and dispatches by view id. A level button
 * sets chosen from its resource name. An open level plays at once; a closed one shows the price
 * panel with one of two buttons, depending on diamonds. chosen persists, so the activate button
 * later unlocks that same level.
 */
package org.zallatec.move2048;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bbb.ppp.R;

import org.zallatec.board.LevelInfo;

/**
 * Buttons of the level dialog: an open level plays, a locked one shows its price.
 */
final class LevelDialogListener implements View.OnClickListener {
	final HomeView homeView;

	private final View layPassInfo;
	private final AlertDialog dialog;
	private final int highest;
	private final String[] levels;
	private final Button btnTryActivate, btnActivate;
	private final TextView tvLevelInfo;
	/**
	 * Set by a level button and read by the activate button.
	 */
	private int chosen;

	LevelDialogListener(HomeView homeView, View layPassInfo, AlertDialog dialog, int highest,
			String[] levels, Button btnTryActivate, Button btnActivate, TextView tvLevelInfo) {
		this.homeView = homeView;
		this.layPassInfo = layPassInfo;
		this.dialog = dialog;
		this.highest = highest;
		this.levels = levels;
		this.btnTryActivate = btnTryActivate;
		this.btnActivate = btnActivate;
		this.tvLevelInfo = tvLevelInfo;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_locked_return:
			layPassInfo.setVisibility(View.GONE);
			break;
		case R.id.btn_locked_activate:
			// Unlocks the level and spends the price, shows the message spendDiamonds returns,
			// then plays the level.
			homeView.showMessage(LevelInfo.activate(homeView, chosen));
			dialog.dismiss();
			HomeView.playLevel(homeView, chosen);
			break;
		case R.id.btn_locked_nomoney:
			homeView.openMoney();
			break;
		case R.id.btn_next_level:
			dialog.dismiss();
			// Plays the level after highest.
			HomeView.playLevel(homeView, highest + 1);
			break;
		case R.id.btn_play_continue:
			dialog.dismiss();
			break;
		default:
			// The digits after the first six characters of the button's resource entry name are
			// the level number.
			chosen = Integer.parseInt(view.getResources().getResourceEntryName(view.getId()).substring(6));
			if (LevelInfo.isOpen(chosen)) {
				dialog.dismiss();
				HomeView.playLevel(homeView, chosen);
			} else {
				long price = LevelInfo.getBaseCoins(chosen);
				// With enough diamonds btnActivate shows, otherwise btnTryActivate; e.g. level 4
				// costs 50, so 49 diamonds hides activate.
				boolean enough = homeView.userData.getDiamonds() >= price;
				tvLevelInfo.setText(homeView.getString(R.string.level_price, levels[chosen], price));
				btnActivate.setVisibility(enough ? View.VISIBLE : View.GONE);
				btnTryActivate.setVisibility(enough ? View.GONE : View.VISIBLE);
				layPassInfo.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
