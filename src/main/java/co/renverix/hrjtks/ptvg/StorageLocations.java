package co.renverix.hrjtks.ptvg;

import java.io.File;

final class StorageLocations {
    private static File filesDir() {
        return AppEnvironment.instance().getFilesDir();
    }

    static File userIdFile() {
        return new File(StorageLocations.filesDir(), "euser_id");
    }

    static File stateFile() {
        return new File(StorageLocations.filesDir(), "state.json");
    }

    // The device id is kept in two places, so that it outlives a wipe of either.
    static File[] deviceIdFiles() {
        // If external storage is unavailable, getSDHome() gives null and this second entry becomes
        // a relative path.
        return new File[] {new File(StorageLocations.filesDir(), "edev_id"), new File(AppEnvironment.getSDHome(), "edev_id")};
    }
}
