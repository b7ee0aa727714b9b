/*
 * Logs throwables as warnings under one tag. It also calls a public no-argument method by name
 * through reflection, logging rather than throwing if the method is missing or fails.
 */
package co.renverix.hrjtks.ptvg;

import android.util.Log;

final class Logger {
    private static final String TAG = "ptvg";

    static void log(Throwable t) {
        Log.w(Logger.TAG, t);
    }

    static void invokeMethod(Object target, String methodName) {
        try {
            target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
