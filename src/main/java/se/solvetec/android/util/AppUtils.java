package se.solvetec.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * App-wide settings.
 */
public class AppUtils {

    private static final String PREF_LOGOUT_TIME = "logout_time";

    /**
     * When the session was last ended in the background.
     */
    public static void saveLogoutTime(long time, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREF_LOGOUT_TIME, time).apply();
    }

    public static long getLogoutTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_LOGOUT_TIME, 0);
    }
}
