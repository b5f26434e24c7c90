/*
 * Static wrappers over the default SharedPreferences. putInt saves with apply, so the write
 * finishes in the background, and getInt returns defaultValue for a key that was never stored.
 */
package bravetor.airplanephotoeditor.View;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Ints kept in the app's default shared preferences, so they survive a restart.
 */
public class PreferenceHelper {
    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
