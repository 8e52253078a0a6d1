package se.solvetec.android.api;

import android.content.Context;

import java.net.CookieHandler;

import http.cookie.store.CookieStoreHandler;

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
}
