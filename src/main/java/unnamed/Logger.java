package unnamed;

import android.util.Log;

public final class Logger {
    private static final String TAG = "DocumentKeeper";

    /** Logs a message; a null message is logged as "null". */
    public static void log(String message) {
        // Logs at debug level under one tag, so filtering on "DocumentKeeper" shows every message
        // from this class.
        Log.d(TAG, String.valueOf(message));
    }
}
