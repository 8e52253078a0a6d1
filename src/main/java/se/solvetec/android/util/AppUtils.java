package se.solvetec.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

import se.solvetec.android.R;

/**
 * App-wide settings.
 */
public class AppUtils {

    private static final String PREF_LOGOUT_TIME = "logout_time";
    public static final String PREF_DOMAIN = "domain";

    /**
     * The host of the service's web pages: the setting "domain", by default the string resource
     * of the same name.
     */
    public static String getDomain(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_DOMAIN, context.getString(R.string.domain));
    }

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
