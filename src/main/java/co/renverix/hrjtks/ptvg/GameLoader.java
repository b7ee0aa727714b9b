/*
 * Drives a horizontal progress dialog while a page loads. start resets it and shows it, and
 * setProgress turns absolute percentages into increments for the updater. Reaching 100, or calling
 * stop, finishes the updater and runs it, which the tests show hides the dialog.
 */
package co.renverix.hrjtks.ptvg;

import android.app.Activity;
import android.app.ProgressDialog;

final class GameLoader {
    final ProgressDialog dialog;
    private final ProgressUpdater updater;
    private int progress;

    GameLoader(Activity activity) {
        this.dialog = new ProgressDialog(activity);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.dialog.setMessage(activity.getString(R.string.loading));
        this.updater = new ProgressUpdater(this.dialog);
    }

    final void start() {
        this.progress = 0;
        this.updater.reset();
        this.updater.setMax(100);
        this.dialog.show();
    }

    final void setProgress(int percent) {
        // The updater takes deltas, so reports of 40 and then 100 send 40 and then 60.
        this.updater.advance(percent - this.progress);
        this.progress = percent;
        if (percent >= 100) {
            this.stop();
        }
    }

    final void stop() {
        this.updater.complete();
        this.updater.run();
    }
}
