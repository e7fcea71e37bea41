/*
 * Writes log lines under one fixed tag at verbose, debug or info level.
 */
package common;

import android.util.Log;

/** The app's log, under one tag. */
public final class Logger {

    private static final String TAG = "seldatra";

    public static void trace() {
        // Element 0 is trace itself, so element 1 is the method that called it.
        final StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.v(TAG, caller.getClassName() + "." + caller.getMethodName());
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }
}
