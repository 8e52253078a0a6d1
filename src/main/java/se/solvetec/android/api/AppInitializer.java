package se.solvetec.android.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import java.net.CookieHandler;

import http.cookie.store.CookieStoreHandler;
import http.cookie.store.StoredCookie;
import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.widget.ActionDialogFragment;

/**
 * Session state of the app: cookies and local data.
 */
public class AppInitializer {

    /**
     * Installs the cookie handler that keeps the session cookies for every server call.
     */
    public static void init(Context context) {
        CookieHandler.setDefault(new CookieStoreHandler());
    }

    private static CookieStoreHandler.Store getCookieStore() {
        return ((CookieStoreHandler) CookieHandler.getDefault()).getCookieStore();
    }

    /**
     * Logged in while the login's session cookie is kept.
     */
    public static boolean isLoggedIn(Context context) {
        for (StoredCookie cookie : getCookieStore().getCookies()) {
            if ("SMSESSION".equals(cookie.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void clearCookies(Context context) {
        getCookieStore().removeAll();
    }

    /**
     * Forgets what was fetched from the server for the logged-in user.
     */
    public static void clearLocalData(Context context) {
        ((FKApplication) context.getApplicationContext()).setComponent(null);
    }

    /**
     * Ends the session on this phone only.
     */
    public static void resetSession(Context context) {
        clearCookies(context);
        clearLocalData(context);
    }

    /**
     * A call was redirected to redirectUrl, the login: the session here ends and the user is told
     * to log in again; the callback, if any, hears the dialog's button.
     */
    public static void showError(Activity activity, String redirectUrl, DialogCallback callback) {
        resetSession(activity);
        ActionDialogFragment.newInstance(R.string.error_title, activity.getString(R.string.login_required), 0, true, callback)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "dialog");
    }
}
