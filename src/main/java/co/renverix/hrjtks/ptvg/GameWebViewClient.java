package co.renverix.hrjtks.ptvg;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GameWebViewClient extends WebViewClient {
    final GameActivity activity;

    GameWebViewClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
