/*
 * Reads and writes the app's settings in one private SharedPreferences file through static methods
 * taking a Context; the two string readers differ only in what an unset key gives back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public final class PrefsHelper {
    private static final String PREFS_NAME = "document_keeper_prefs";
    /**
     * getString returns this text for an unset key, so callers compare with "Default_Value" to
     * detect absence, while get returns null instead.
     */
    private static final String DEFAULT_VALUE = "Default_Value";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "Default_Value" when the key is unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, DEFAULT_VALUE);
    }

    /** Returns null when the key is unset. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background, but later reads through the same preferences see
        // the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
