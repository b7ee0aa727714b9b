/*
 * Hosts a full-screen WebView that plays a Flash game from a generated local HTML page, with a
 * menu, a double-press back exit and a wake lock that keeps the screen on while the activity is
 * visible. onCreate configures the WebView and its clients, then reloadGame queues a ReloadTask.
 * writeGameFiles prepares the page and the game asset and records the page's file URL in
 * loadedUrl. startLoading starts the GameLoader before loading a URL. onResume acquires the wake
 * lock that onPause releases, so those two calls must stay paired.
 */
package co.renverix.hrjtks.ptvg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class GameActivity extends BaseActivity implements View.OnClickListener {
    GameLoader loader;
    boolean exitPending = false;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Time in milliseconds of the last back press. Zero means no press is pending, and every menu
     * or click action resets it so the exit confirmation starts over.
     */
    long lastBackPress = 0L;
    WebView webView;
    String loadedUrl;

    @Override
    public final void onPause() {
        // Pauses JavaScript timers and passes the name onPause to Logger.invokeMethod for the
        // WebView. The lock released here is the one onResume acquires.
        this.webView.pauseTimers();
        Logger.invokeMethod(this.webView, "onPause");
        this.wakeLock.release();
    }

    @Override
    public final boolean isExitConfirmable() {
        return true;
    }

    final void reloadGame() {
        this.runTask(0, new ReloadTask(this));
    }

    @Override
    public final void onClick(View view) {
        // Any tap cancels a pending back press. Only positive view ids are routed to the menu
        // handler, so views without an id are ignored.
        this.lastBackPress = 0L;
        int operationId = view.getId();
        if (operationId > 0) {
            this.onOptionsItemSelected(operationId);
        }
    }

    private void exitApp() {
        this.loader.stop();
        this.activity.finish();
    }

    // Writes the HTML page hosting the game and copies the game asset when it is missing or its size differs.
    static void writeGameFiles(GameActivity game) {
        // The page and the asset share the SD home directory. If getCanonicalPath throws,
        // loadedUrl keeps its previous value. Backslashes are turned into forward slashes so the
        // value forms a file URL.
        File dir = new File(AppEnvironment.getSDHome(), "");
        File htmlFile = new File(dir, "game.html");
        try {
            dir.mkdirs();
            game.loadedUrl = "file://" + htmlFile.getCanonicalPath().replace('\\', '/');
        } catch (IOException e) {
        }
        OutputStream stream = null;
        // The stream is closed in the finally block even when the write throws. Write errors are
        // only logged, and the asset step still runs.
        try {
            try {
                stream = new FileOutputStream(htmlFile);
                stream.write("<html>\n<head>\n    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">\n</head>\n<body style=\"margin:0;padding:0;\">\n<embed type=\"application/x-shockwave-flash\"\n        src=\"game.swf\"\n        quality=\"high\"\n        width=\"100%\"\n        height=\"100%\"\n        allowScriptAccess=\"always\"\n        allowNetworking=\"all\"\n        allowFullscreen=\"true\">\n</embed>\n</body>\n</html>"
                        .getBytes("UTF-8"));
            } finally {
                IoUtils.closeStream(stream);
            }
        } catch (IOException e) {
            Logger.log(e);
        }
        File assetFile = new File(dir, "");
        AssetFileDescriptor descriptor = null;
        try {
            // An existing copy is kept only when its length matches the packaged asset's length.
            // The descriptor is set to null after closing so the finally block does not close it a
            // second time.
            if (assetFile.exists()) {
                descriptor = game.activity.getAssets().openFd("");
                long length = descriptor.getLength();
                descriptor.close();
                descriptor = null;
                if (length == assetFile.length()) {
                    return;
                }
            }
            IoUtils.copyAsset("", assetFile);
        } catch (Throwable t) {
            // failures while checking or copying the asset are ignored
        } finally {
            IoUtils.closeDescriptor(descriptor);
        }
    }

    static void startLoading(GameActivity game, WebView view, String url) {
        game.loader.start();
        view.loadUrl(url);
    }

    @Override
    public final int getMenuId() {
        // Building the menu also cancels a pending back press.
        this.lastBackPress = 0L;
        return R.menu.core_main;
    }

    @Override
    public final boolean onOptionsItemSelected(int menuId) {
        this.lastBackPress = 0L;
        // The four known ids return true after being handled. Any other id returns whatever the
        // base class returns.
        if (menuId == R.id.menu_exit) {
            this.exitApp();
        } else if (menuId == R.id.menu_about) {
            this.showAbout();
        } else if (menuId == R.id.menu_restart) {
            this.reloadGame();
        } else if (menuId == R.id.menu_help) {
            new AlertDialog.Builder(this.activity).setIcon(R.drawable.ic_dialog_help).setTitle(R.string.dialog_help_title).setMessage(R.string.dialog_help_message).show();
        } else {
            return super.onOptionsItemSelected(menuId);
        }
        return true;
    }

    @Override
    public final boolean onBackPressed() {
        // Two presses less than 2000 ms apart exit the app. A press at 1000 ms records the time; a
        // second press at 2500 ms (a gap of 1500) exits. A press at 3500 ms instead (a gap of
        // 2500) only records a new time and shows the toast again.
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastBackPress < 2000L) {
            this.exitApp();
        } else {
            this.lastBackPress = currentTime;
            Toast.makeText(this.activity, "\u5feb\u901f\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u5c06\u9000\u51fa", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public final void onCreate() {
        // Order matters here. The layout must be set before findViewById, the loader and wake lock
        // must exist before onResume and exitApp use them, and reloadGame runs last, once the
        // WebView and its clients are configured.
        this.initWindow();
        this.activity.setContentView(R.layout.base_main);
        this.wakeLock = ((PowerManager) this.activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        this.loader = new GameLoader(this.activity);
        this.webView = this.activity.findViewById(R.id.webview);
        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(true);
        ws.setAllowFileAccess(true);
        ws.setPluginsEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setWebViewClient(new GameWebViewClient(this));
        this.webView.setWebChromeClient(new GameChromeClient(this));
        ImageView imageView = this.activity.findViewById(R.id.menu_icon);
        imageView.setOnClickListener(new ImageClickListener(this));
        new ViewHelper(imageView).loadImage("");
        this.reloadGame();
    }

    @Override
    public final void onResume() {
        this.wakeLock.acquire();
        this.webView.resumeTimers();
        Logger.invokeMethod(this.webView, "onResume");
    }
}
