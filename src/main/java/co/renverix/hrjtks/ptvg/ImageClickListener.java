/*
 * Click handler that opens the host activity's options menu, letting a plain on-screen view act as
 * a menu key.
 */
package co.renverix.hrjtks.ptvg;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final GameActivity game;

    ImageClickListener(GameActivity game) {
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        this.game.activity.openOptionsMenu();
    }
}
