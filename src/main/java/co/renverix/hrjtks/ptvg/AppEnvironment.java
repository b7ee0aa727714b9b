/*
 * Application object that stores itself statically in onCreate, then creates and loads the session
 * manager that other classes reach through instance().
 */
package co.renverix.hrjtks.ptvg;

import android.app.Application;

import java.io.File;

public final class AppEnvironment extends Application {
    private static AppEnvironment app;
    SessionManager sessionManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before the manager is built and loaded, so anything they call can already use
        // instance() and getSDHome().
        AppEnvironment.app = this;
        this.sessionManager = new SessionManager();
        this.sessionManager.load();
    }

    static AppEnvironment instance() {
        return AppEnvironment.app;
    }

    static File getSDHome() {
        return AppEnvironment.app.getExternalFilesDir(null);
    }
}
