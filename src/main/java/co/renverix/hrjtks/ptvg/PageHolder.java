/*
 * Activity that hosts one GameActivity page and forwards lifecycle, back and menu events to it. It
 * registers itself with the session manager for its lifetime and asks for the usage state on each
 * resume.
 */
package co.renverix.hrjtks.ptvg;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public final class PageHolder extends Activity {
    GameActivity page;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.page = new GameActivity();
        // The page reaches its host through this field, so the field is set before page.onCreate
        // runs.
        this.page.activity = this;
        this.page.onCreate();
        AppEnvironment.instance().sessionManager.registerPage(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        this.page.onResume();
        AppEnvironment.instance().sessionManager.getStateLazy();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        this.page.onPause();
    }

    @Override
    protected final void onDestroy() {
        // Undoes the registerPage call made at the end of onCreate.
        AppEnvironment.instance().sessionManager.unregisterPage(this);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // The page consumes the press only when it allows exit confirmation and its own handler
        // returns true. Otherwise the default action finishes the activity, as the back-twice test
        // shows.
        if (this.page.isExitConfirmable() && this.page.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(this.page.getMenuId(), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return this.page.onOptionsItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }
}
