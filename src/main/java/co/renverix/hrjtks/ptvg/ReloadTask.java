/*
 * Rewrites the game files, then reloads the URL last loaded in the game's web view, so the reload
 * picks up the fresh files.
 */
package co.renverix.hrjtks.ptvg;

final class ReloadTask implements Runnable {
    final GameActivity game;

    ReloadTask(GameActivity game) {
        this.game = game;
    }

    @Override
    public final void run() {
        GameActivity.writeGameFiles(this.game);
        GameActivity.startLoading(this.game, this.game.webView, this.game.loadedUrl);
    }
}
