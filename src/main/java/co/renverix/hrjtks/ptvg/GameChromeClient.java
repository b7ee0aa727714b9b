/*
 * Passes the web view's load progress, a percentage from 0 to 100, to the game's loader, whose
 * setProgress closes the dialog once it reaches 100.
 */
package co.renverix.hrjtks.ptvg;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GameChromeClient extends WebChromeClient {
    final GameActivity game;

    GameChromeClient(GameActivity game) {
        this.game = game;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        this.game.loader.setProgress(newProgress);
    }
}
