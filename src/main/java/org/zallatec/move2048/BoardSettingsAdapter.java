/*
 * Board settings backed by Prefs: markFlag stores 1 under the given key and returns Prefs' result,
 * and getLong reads a key with a fallback.
 */
package org.zallatec.move2048;

import org.zallatec.board.BoardSettings;
import org.zallatec.util.Prefs;

final class BoardSettingsAdapter implements BoardSettings {
    final BaseActivity activity;

    BoardSettingsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean markFlag(String type) {
        return Prefs.putLong(type, 1);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return Prefs.getLong(key, defValue);
    }
}
