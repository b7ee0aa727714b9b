/*
 * Owns the current UsageState and the pages waiting for it to become valid. load must run first,
 * because every other method reads state. Pages registered while the state is invalid wait in a
 * weak map until mergeState folds in an update and refreshes them. getStateLazy keeps at most one
 * StatsReporter running.
 */
package co.renverix.hrjtks.ptvg;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class SessionManager {
    private StatsReporter tracker = null;
    private UsageState state;
    private WeakHashMap<PageHolder, Boolean> pages = new WeakHashMap<PageHolder, Boolean>();

    public final UsageState getState() {
        return this.state;
    }

    final void load() {
        this.state = UsageState.create();
    }

    public final void registerPage(PageHolder page) {
        boolean ready;
        synchronized (this) {
            ready = this.state.valid;
            // Checking validity and inserting happen under one lock, which keeps this consistent
            // with mergeState's snapshot. The refresh itself runs outside the lock.
            if (!ready) {
                this.pages.put(page, true);
            }
        }
        if (ready) {
            page.page.refresh();
        }
    }

    final void mergeState(UsageState update) {
        ArrayList<PageHolder> holders;
        synchronized (this) {
            if (update != null) {
                UsageState merged = this.state.merge(update);
                merged.save(this.state);
                this.state = merged;
            }
            // Clearing tracker lets a later getStateLazy start a new report. Holders are copied
            // and the map is cleared under the lock, and pages that are finishing are skipped.
            this.tracker = null;
            holders = new ArrayList<PageHolder>(this.pages.keySet());
            this.pages.clear();
        }
        for (PageHolder holder : holders) {
            if (holder.isFinishing()) continue;
            holder.page.refresh();
        }
    }

    public final synchronized UsageState getStateLazy() {
        if (!this.state.valid && this.tracker == null) {
            this.tracker = new StatsReporter();
            new ViewHelper(AppEnvironment.instance()).execute(this.tracker);
        }
        return this.state;
    }

    public final synchronized void unregisterPage(PageHolder page) {
        this.pages.remove(page);
    }
}
