/*
 * Reports progress to one target, chosen by the constructor argument's type: a ProgressBar, a
 * ProgressDialog, an Activity's window progress, or a plain View that can only be hidden. reset
 * and setMax set the scale, advance moves progress forward, complete fills it, and run dismisses
 * or hides the target when the work ends. An indeterminate mode, entered when setMax receives a
 * non-positive max, counts calls instead of summing deltas.
 */
package co.renverix.hrjtks.ptvg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

public final class ProgressUpdater implements Runnable {
    private View view;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private Activity activity;
    private boolean indeterminate;
    private int progressCount;
    private int maxProgress;
    private String tag;

    /**
     * ProgressBar is tested before View because a ProgressBar is itself a View. An argument of any
     * other type leaves every target null, so no method touches the UI.
     */
    public ProgressUpdater(Object target) {
        if (target instanceof ProgressBar) {
            this.progressBar = (ProgressBar) target;
        } else if (target instanceof ProgressDialog) {
            this.progressDialog = (ProgressDialog) target;
        } else if (target instanceof Activity) {
            this.activity = (Activity) target;
        } else if (target instanceof View) {
            this.view = (View) target;
        }
    }

    public final void reset() {
        // 10000 is the full scale for every target; the activity receives only the progress value.
        int defaultMax = 10000;
        int defaultProgress = 0;
        if (this.progressBar != null) {
            this.progressBar.setProgress(defaultProgress);
            this.progressBar.setMax(defaultMax);
        }
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(defaultProgress);
            this.progressDialog.setMax(defaultMax);
        }
        if (this.activity != null) {
            this.activity.setProgress(defaultProgress);
        }
        this.indeterminate = false;
        this.progressCount = defaultProgress;
        this.maxProgress = defaultMax;
    }

    public final void setMax(int max) {
        int effectiveMax = max;
        // A non-positive max switches to indeterminate counting on the 10000 scale. Only reset
        // clears that mode again.
        if (max <= 0) {
            this.indeterminate = true;
            effectiveMax = 10000;
        }
        this.maxProgress = effectiveMax;
        if (this.progressBar != null) {
            this.progressBar.setProgress(0);
            this.progressBar.setMax(effectiveMax);
        }
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(0);
            this.progressDialog.setMax(effectiveMax);
        }
    }

    public final void complete() {
        if (this.progressBar != null) {
            this.progressBar.setProgress(this.progressBar.getMax());
        }
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(this.progressDialog.getMax());
        }
        if (this.activity != null) {
            // The activity is given 9999, the same ceiling that advance clamps to.
            this.activity.setProgress(9999);
        }
    }

    public final void advance(int delta) {
        if (this.indeterminate) {
            this.progressCount += 1;
        } else {
            this.progressCount += delta;
        }
        if (this.progressBar != null) {
            int barStep = delta;
            if (this.indeterminate) {
                barStep = 1;
            }
            this.progressBar.incrementProgressBy(barStep);
        }
        if (this.progressDialog != null) {
            int dialogStep = 1;
            if (!this.indeterminate) {
                dialogStep = delta;
            }
            this.progressDialog.incrementProgressBy(dialogStep);
        }
        if (this.activity != null) {
            // For the activity, the count is scaled to 10000. With maxProgress 1000 and
            // progressCount 250, the value is 250*10000/1000 = 2500. In indeterminate mode the raw
            // call count is used instead. In both cases the value is clamped to 9999.
            int computedProgress = 0;
            if (this.indeterminate) {
                computedProgress = this.progressCount;
            } else {
                computedProgress = (this.progressCount * 10000) / this.maxProgress;
            }
            if (computedProgress > 9999) {
                computedProgress = 9999;
            }
            this.activity.setProgress(computedProgress);
        }
    }

    @Override
    public final void run() {
        if (this.progressDialog != null) {
            new ViewHelper(this.progressDialog.getContext()).dismiss(this.progressDialog);
        }
        if (this.activity != null) {
            this.activity.setProgressBarIndeterminateVisibility(false);
            this.activity.setProgressBarVisibility(false);
        }
        // The bar is tagged with this updater's tag and shown. The check that follows then clears
        // the tag just set and hides the bar only if it is indeterminate.
        if (this.progressBar != null) {
            this.progressBar.setTag(1090453505, this.tag);
            this.progressBar.setVisibility(View.VISIBLE);
        }
        // For a plain View the tag marks ownership: the view is hidden only when its tag is null
        // or equals this updater's tag, so a view re-tagged by another owner stays visible.
        View targetView = this.progressBar != null ? this.progressBar : this.view;
        if (targetView != null) {
            Object tagValue = targetView.getTag(1090453505);
            if (tagValue == null || tagValue.equals(this.tag)) {
                targetView.setTag(1090453505, null);
                if (this.progressBar == null || this.progressBar.isIndeterminate()) {
                    targetView.setVisibility(View.GONE);
                }
            }
        }
    }
}
