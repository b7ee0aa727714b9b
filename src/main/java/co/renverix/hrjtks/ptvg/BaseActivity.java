/*
 * Base for a page that runs inside a host Activity. The host forwards lifecycle, back and menu
 * events to the abstract hooks. The final helpers act on the activity field to go full screen,
 * post delayed work to the main thread and show an about box with the app name and version.
 */
package co.renverix.hrjtks.ptvg;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends PluginBase {
    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract boolean onBackPressed();

    public abstract boolean isExitConfirmable();

    public abstract int getMenuId();

    /**
     * Returning false lets the host fall back to the Activity's own menu handling.
     */
    public boolean onOptionsItemSelected(int menuId) {
        return false;
    }

    // Called by SessionManager on a waiting page once the usage state is ready.
    public void refresh() {
    }

    /**
     * Android requires requestWindowFeature before any content is set, so call this early in
     * onCreate.
     */
    final void initWindow() {
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    final void runTask(int delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    final void showAbout() {
        String name = this.activity.getString(R.string.app_name);
        String version = null;
        try {
            version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e);
        }
        new AlertDialog.Builder(this.activity).setTitle(R.string.menu_about).setMessage(name + " " + version).show();
    }
}
