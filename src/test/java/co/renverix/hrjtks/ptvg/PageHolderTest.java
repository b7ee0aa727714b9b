/*
 * Robolectric tests that drive PageHolder through its real lifecycle. They check the game page
 * load and the loading dialog, the menu items, pressing back twice to exit, and wake lock and web
 * view pausing. They also check that the usage state is fetched from a local stats server and then
 * saved to disk.
 */
package co.renverix.hrjtks.ptvg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class PageHolderTest {
    private ActivityController<PageHolder> controller;

    private PageHolder launch() {
        // setup runs create, start and resume and makes the activity visible; idling the main
        // looper then runs the work the page posted.
        this.controller = Robolectric.buildActivity(PageHolder.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return this.controller.get();
    }

    private static File gameHtml() {
        return new File(AppEnvironment.getSDHome(), "game.html");
    }

    @Test
    public void startLoadsGamePageWhileLoaderShows() throws Exception {
        PageHolder holder = this.launch();
        WebView webView = holder.page.webView;
        // The page loads game.html from external files as a file URL, and the written page embeds
        // game.swf.
        assertEquals("file://" + gameHtml().getCanonicalPath(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(gameHtml().toPath()), StandardCharsets.UTF_8).contains("src=\"game.swf\""));
        assertTrue(holder.page.loader.dialog.isShowing());
        // Calls the chrome client directly to fake load progress: 40 should show as 40, and 100
        // should close the dialog.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, holder.page.loader.dialog.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(holder.page.loader.dialog.isShowing());
    }

    @Test
    public void menuRestartHelpAboutExit() {
        PageHolder holder = this.launch();
        holder.findViewById(R.id.menu_icon).performClick();
        assertNotNull(shadowOf(holder).getOptionsMenu().findItem(R.id.menu_help));
        // Deleting game.html first means the file can exist afterwards only if restart wrote it
        // again.
        assertTrue(gameHtml().delete());
        assertTrue(shadowOf(holder).clickMenuItem(R.id.menu_restart));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameHtml().exists());
        shadowOf(holder).clickMenuItem(R.id.menu_help);
        assertEquals(holder.getString(R.string.dialog_help_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf(holder).clickMenuItem(R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // Expects the build's version name to be 1.0.
        assertEquals(holder.getString(R.string.app_name) + " 1.0", shadowOf(about).getMessage());
        shadowOf(holder).clickMenuItem(R.id.menu_exit);
        assertTrue(holder.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        PageHolder holder = this.launch();
        holder.onBackPressed();
        // The first press only shows this toast and keeps the activity; a second press right after
        // it finishes the activity.
        assertEquals("\u5feb\u901f\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u5c06\u9000\u51fa", ShadowToast.getTextOfLatestToast());
        assertFalse(holder.isFinishing());
        holder.onBackPressed();
        assertTrue(holder.isFinishing());
    }

    @Test
    public void pauseAndResumeToggleWakeLockAndWebView() {
        PageHolder holder = this.launch();
        // A wake lock is held while the activity is resumed, released on pause along with pausing
        // the web view, and held again on resume.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        this.controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(holder.page.webView).wasOnPauseCalled());
        this.controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void usageStateComesFromStatsServer() throws Exception {
        // Local server on port 8765 that replies with 3 frees and audited 1, handing out new
        // positive ids in place of missing or non-positive ones.
        StatsServer server = new StatsServer(8765, 3, 1);
        try {
            this.launch();
            SessionManager sessions = AppEnvironment.instance().sessionManager;
            // The report completes asynchronously, so the test polls every 50 ms for up to 10 s
            // until the state turns valid.
            long deadline = System.currentTimeMillis() + 10000L;
            while (!sessions.getState().valid && System.currentTimeMillis() < deadline) {
                Thread.sleep(50L);
            }
            UsageState state = sessions.getState();
            // The server draws ids from one counter, so a new device and a new user get different
            // positive ids.
            assertTrue(state.valid && state.edevId > 0L && state.euserId > 0L && state.edevId != state.euserId);
            assertEquals(state.euserId, FileStore.readLong(StorageLocations.userIdFile()));
            for (File file : StorageLocations.deviceIdFiles()) {
                assertEquals(state.edevId, FileStore.readLong(file));
            }
            JSONObject stored = FileStore.readJson(StorageLocations.stateFile());
            assertEquals(3, stored.getInt("kk_frees"));
            assertEquals(1, stored.getInt("kk_audited"));
            // A fresh manager loading from disk must come back valid with the same ids.
            SessionManager reloaded = new SessionManager();
            reloaded.load();
            assertTrue(reloaded.getState().valid);
            assertEquals(state.edevId, reloaded.getState().edevId);
            assertEquals(state.euserId, reloaded.getState().euserId);
        } finally {
            // Stopped in finally, so the port is free for later tests even when an assertion
            // fails.
            server.stop();
        }
    }
}
