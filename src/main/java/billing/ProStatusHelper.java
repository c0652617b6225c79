/*
 * Reads and writes one boolean under is_pro. A fresh install reads false, and setPro uses apply,
 * which updates the in-memory value at once and writes to disk in the background.
 */
package billing;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The stored pro flag: whether the user has bought the pro version, kept in the default shared
 * preferences so that it survives restarts.
 */
public final class ProStatusHelper {
    private static final String KEY_IS_PRO = "is_pro";

    private ProStatusHelper() {
    }

    public static boolean isPro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IS_PRO, false);
    }

    public static void setPro(Context context, boolean pro) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_IS_PRO, pro).apply();
    }
}
