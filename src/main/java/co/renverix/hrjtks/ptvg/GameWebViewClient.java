/*
 * Keeps navigation inside the game's WebView by loading each requested URL in that same view and
 * reporting the load as handled.
 */
package co.renverix.hrjtks.ptvg;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GameWebViewClient extends WebViewClient {
    final GameActivity game;

    GameWebViewClient(GameActivity game) {
        this.game = game;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
