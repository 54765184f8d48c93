package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.GameProgress;

final class ResetBoardClickListener implements View.OnClickListener {
    final HomeView homeView;

    private final int boardId;

    ResetBoardClickListener(HomeView homeView, int boardId) {
        this.homeView = homeView;
        this.boardId = boardId;
    }

    @Override
    public final void onClick(View view) {
        // Progress is cleared before the reload, so the reload reads the reset value for this
        // board.
        GameProgress.setStars(boardId, 0);
        this.homeView.board.restartLevel();
    }
}
