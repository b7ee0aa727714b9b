/*
 * Immutable snapshot of a device id, a user id, a frees count and an audited value, built from
 * stored files, from a JSON object, or by merging two snapshots. valid requires both ids to be
 * positive and audited to be other than -1. save persists a merged snapshot against the one it
 * replaced: ids are written only when newly obtained, and the JSON state only when frees or
 * audited changed.
 */
package co.renverix.hrjtks.ptvg;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsageState {
    public final long edevId;
    public final long euserId;
    public final int frees;
    public final int audited;
    public final boolean valid;

    private UsageState() {
        this.edevId = UsageState.resolveDevId();
        this.euserId = FileStore.readLong(StorageLocations.userIdFile());
        JSONObject stored = FileStore.readJson(StorageLocations.stateFile());
        // With no stored state, audited defaults to 1 but valid stays false. Stored state without
        // kk_audited yields -1 and is therefore invalid.
        if (stored != null) {
            this.frees = stored.optInt("kk_frees", 0);
            this.audited = stored.optInt("kk_audited", -1);
            this.valid = this.euserId > 0L && this.edevId > 0L && this.audited != -1;
        } else {
            this.frees = 0;
            this.audited = 1;
            this.valid = false;
        }
    }

    private UsageState(UsageState current, UsageState update) {
        // An audited value of 0 is sticky: current 0 with update 1 gives 0, while current 1 with
        // update -1 keeps 1. frees always comes from the update, and each id is taken from the
        // update only when the current one is missing.
        this.audited = current.audited == 0 ? 0 : (update.audited >= 0 ? update.audited : current.audited);
        this.frees = update.frees;
        this.edevId = update.edevId > 0L && current.edevId <= 0L ? update.edevId : current.edevId;
        this.euserId = update.euserId > 0L && current.euserId <= 0L ? update.euserId : current.euserId;
        this.valid = this.euserId > 0L && this.edevId > 0L && this.audited != -1;
    }

    UsageState(JSONObject json) {
        this.edevId = json.optInt("kk_edev_id", 0);
        this.euserId = json.optInt("kk_euser_id", 0);
        this.frees = json.optInt("kk_frees", 0);
        this.audited = json.optInt("kk_audited", -1);
        this.valid = this.euserId > 0L && this.edevId > 0L && this.audited != -1;
    }

    private static long resolveDevId() {
        // The first positive value across the locations wins and is written to every location that
        // differs. For example, values [0, 42, 7] resolve to 42, and the first and third locations
        // are rewritten.
        File[] locations = StorageLocations.deviceIdFiles();
        long[] values = new long[locations.length];
        long resolved = 0L;
        for (int i = 0; i < locations.length; ++i) {
            long value = FileStore.readLong(locations[i]);
            values[i] = value;
            if (resolved > 0L || value <= 0L) continue;
            resolved = value;
        }
        for (int i = 0; i < values.length; ++i) {
            if (resolved == values[i]) continue;
            FileStore.writeLong(locations[i], resolved);
        }
        return resolved;
    }

    private JSONObject toJson() {
        // Only frees and audited go into the JSON; the ids are kept in their own files.
        try {
            JSONObject obj = new JSONObject();
            obj.put("kk_frees", this.frees);
            obj.put("kk_audited", this.audited);
            return obj;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static UsageState create() {
        return new UsageState();
    }

    final UsageState merge(UsageState update) {
        return new UsageState(this, update);
    }

    final void save(UsageState old) {
        if (old.edevId <= 0L && this.edevId > 0L) {
            File[] locations = StorageLocations.deviceIdFiles();
            for (File loc : locations) {
                FileStore.writeLong(loc, this.edevId);
            }
        }
        if (old.euserId <= 0L && this.euserId > 0L) {
            FileStore.writeLong(StorageLocations.userIdFile(), this.euserId);
        }
        boolean unchanged = true;
        if (this.frees != old.frees) unchanged = false;
        if (this.audited != old.audited) unchanged = false;
        if (!unchanged) {
            FileStore.writeJson(StorageLocations.stateFile(), this.toJson());
        }
    }

    public final boolean isAudited() {
        return this.audited > 0;
    }
}
