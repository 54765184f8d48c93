package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.GameProgress;

final class ResetBoardClickListener implements View.OnClickListener {
    final HomeView homeView;

    private final int level;

    ResetBoardClickListener(HomeView homeView, int level) {
        this.homeView = homeView;
        this.level = level;
    }

    @Override
    public final void onClick(View view) {
        // Progress is cleared before the reload, so the reload reads the reset value for this
        // level.
        GameProgress.setStars(level, 0);
        this.homeView.board.restartLevel();
    }
}
